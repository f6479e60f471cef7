package app.prompt;

import app.base.TaskBase;

/**
 * Adds nothing to TaskBase.
 */
public abstract class PromptTaskBase extends TaskBase {
}

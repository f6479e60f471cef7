package app.prompt;

import app.base.BaseActivity;

/**
 * Adds nothing to BaseActivity.
 */
public abstract class PromptTaskBase extends BaseActivity {
}

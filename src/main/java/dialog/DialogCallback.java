package dialog;

/**
 * A screen that a dialog's choice hands over to.
 */
public interface DialogCallback {
}

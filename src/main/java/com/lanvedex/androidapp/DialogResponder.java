package com.lanvedex.androidapp;

/**
 * Implement this interface to respond to dialogs (dismiss/positive/negative)
 */
public interface DialogResponder {

    // Derived classes implement this function to receive events about what the
    // user selected when a dismissable dialog was created
    public void onDismiss(String responseId);

    // Positive == Yes|Ok|Good
    public void onPositiveEvent(String responseId);

    // Negative == No|Cancel|Bad
	public void onNegativeEvent(String responseId);
	
	// For cases of 3+ buttons such as Yes/No/Cancel
	public void onNeutralEvent(String responseId);
	
}

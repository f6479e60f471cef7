package app.tips;

import android.content.Context;

import java.util.List;

/**
 * Holds a context and a raw item list; both fields are public, mutable and null until assigned.
 */
public final class ContextItems extends m0.a_2 {
	
	public Context context;
	public List items;
	
}

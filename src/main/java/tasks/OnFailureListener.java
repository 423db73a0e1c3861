package tasks;

/**
 * A kind-1 TaskDispatcher posts this only when the task did not succeed.
 */
public interface OnFailureListener
{
	/**
	 * Called if the Task that this listener is attached to fails with an exception.
	 *
	 * @param e the exception that caused the task to fail.
	 */
	void onFailure(Exception e);
}

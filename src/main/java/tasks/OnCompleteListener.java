package tasks;

/**
 * A kind-0 TaskDispatcher posts this for every completed task, successful or failed.
 */
public interface OnCompleteListener
{
	/**
	 * Called when the Task that this listener is attached to is completed.
	 *
	 * @param task the completed Task
	 */
	void onComplete(Task task);
}

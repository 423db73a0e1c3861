package tasks;

/**
 * Represents an asynchronous operation.
 */
public abstract class Task
{


	/**
	 * Gets the exception for a failed task. Returns null if the task did not fail.
	 */
	public abstract Exception getException();


	/**
	 * Gets the result of the Task, if it has already completed.
	 *
	 * @throws IllegalStateException if the Task is not yet complete.
	 * @throws WrappedException      if the Task failed.
	 */
	public abstract Object getResult();


	/**
	 * Whether the Task completed successfully.
	 */
	public abstract boolean isSuccessful();
}

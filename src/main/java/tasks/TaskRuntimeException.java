/*
 * Abstract unchecked base exception built from either a message or a cause.
 */
package tasks;

public abstract class TaskRuntimeException extends RuntimeException
{
	public TaskRuntimeException(String message)
	{
		super(message);
	}

	public TaskRuntimeException(Exception cause)
	{
		super(cause);
	}
}

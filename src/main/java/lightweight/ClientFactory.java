package lightweight;

import errors.CreateException;
import results.CreatedResult;

public interface ClientFactory
{
	/**
	 * Failure is signalled through the checked CreateException.
	 */
	CreatedResult create(String text, Fragment fragment, int first, int second) throws CreateException;
}

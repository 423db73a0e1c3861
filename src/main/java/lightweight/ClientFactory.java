package lightweight;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

public interface ClientFactory
{
	/**
	 * Failure is signalled through the checked WriterException.
	 */
	BitMatrix create(String text, BarcodeFormat fragment, int first, int second) throws WriterException;
}

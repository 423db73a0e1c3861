package results;

/* Stand-in: a library-internal callback result (not public); app.barcode.internal.ErrorCallback only names the type. */
public interface Result {
}

package results;

/* Stand-in (issue 11): a library-internal callback result (not public); app.barcode.internal.ErrorCallback only names the type. */
public interface Result {
}

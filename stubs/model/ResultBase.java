/* Stand-in: common base of the barcode scanner's two parcelled result records, OneDResult and TwoDResult (ML Kit internal, not public). */
package model;

public abstract class ResultBase {
}

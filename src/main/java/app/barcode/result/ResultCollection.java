/*
 * Pairs a label with a list of entries. The entries come either from ContourData, with each entry
 * mapped through a MatrixRectMapper, or from an existing PartList.
 */
package app.barcode.result;

import android.graphics.Matrix;

import geometry.MatrixRectMapper;

import mapping.ListMapper;

import java.util.ArrayList;

import model.ContourData;
import model.PartList;

public final class ResultCollection {
    /**
     * Both constructors fill this with addAll, so it is a separate list from the source list.
     */
    public final ArrayList entries = new ArrayList<>();
    public final String label;

    public ResultCollection(ContourData data, Matrix matrix) {
        this.label = data.label;
        this.entries.addAll(ListMapper.mapList(data.entries, new MatrixRectMapper(matrix)));
    }

    public ResultCollection(PartList partList, String label) {
        this.entries.addAll(partList);
        this.label = label;
    }
}

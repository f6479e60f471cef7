/*
 * Immutable holder pairing a short code with a row and column.
 */
package app.board.ui;

public final class ItemRecord {

    public final short code;
    public final int row, column;

    public ItemRecord(short code, int row, int column) {
        this.code = code;
        this.row = row;
        this.column = column;
    }
}

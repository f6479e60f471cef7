/*
 * A board cell view that holds one letter, a short flag and its row and column. The flag picks the
 * background colour and limits what may be done with the cell: flags 1 and 2 count as flagged,
 * flag 2 is never available, and flags 5 to 9 are not selectable and are cleared by
 * resetTransientFlag. A blank letter is the space character. applyColors repaints from the current
 * letter and flag, so it has to run after either of them changes.
 */
package app.board;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.dorravia.yourwordlib.R;

public final class LetterTile extends AppCompatTextView {
    public char letter = ' ';
    public short flag = 0;
    public int col = 0;
    public int row = 0;

    public char getChar(){
        return this.letter;
    }

    public LetterTile(Context context) {
        super(context, null);
    }

    /**
     * Flags 3, 4 and any value without a case fall through to the plain cell background.
     */
    public int getCharBgndID() {
        switch(this.flag) {
            case 1:
                return R.color.cell_fixed;
            case 2:
                return R.color.cell_wall;
            case 3:
            case 4:
            default:
                return R.color.cell_background;
            case 5:
                return R.color.cell_bonus;
            case 6:
                return R.color.cell_gold;
            case 7:
                return R.color.cell_pair_bomb;
            case 8:
                return R.color.cell_bomb;
            case 9:
                return R.color.cell_super_bomb;
        }
    }

    public int getCharColorID() {
        return this.letter == '✻' ? R.color.joker_text : R.color.letter_text;
    }

    public short getFlag() {
        return this.flag;
    }

    public int getI() {
        return this.row;
    }

    public int getJ() {
        return this.col;
    }

    public final void resetTransientFlag() {
        if (this.flag == (short)5 || this.flag == (short)6 || this.flag == (short)7 || this.flag == (short)8 || this.flag == (short)9) {
            this.flag = (short)0;
        }

    }

    /**
     * Only flag 6 on a cell holding a letter is cleared; an empty cell keeps it and is not
     * repainted.
     */
    public final void resetFlagIfSet() {
        if (this.flag == (short)6 && this.letter != ' ') {
            this.flag = (short)0;
            this.applyColors();
        }

    }

    /**
     * setChar runs before the flag is stored, so its clearing of flags 7 to 9 acts on the old
     * flag, and the given flag then replaces it.
     */
    public final void setup(char letter, short flag, int row, int col, int size) {
        this.setChar(letter);
        this.flag = flag;
        this.row = row;
        this.col = col;
        // The text is 70% of the cell size in pixels. For example, a cell of 100 gives 70, and 15
        // gives 10 because the value is truncated.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)((float)size * 0.7F));
        this.setTypeface(null, Typeface.BOLD);
        this.setGravity(Gravity.CENTER);
        this.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        this.applyColors();
        this.setContentDescription(null);
        this.setLabelFor(0);
        this.setHint(null);
    }

    public final boolean isEmpty() {
        return this.letter == ' ';
    }

    public final boolean hasFlag(short flag) {
        return this.flag == flag;
    }

    /**
     * True for flags 0, 3, 4 and any value outside 1, 2 and 5 to 9.
     */
    public final boolean isSelectable() {
        return this.flag != (short)2 && this.flag != (short)1 && this.flag != (short)5 && this.flag != (short)6 && this.flag != (short)7 && this.flag != (short)8 && this.flag != (short)9;
    }

    public final boolean isAvailable() {
        return this.letter == ' ' && this.flag != (short)2;
    }

    public final boolean isOrthogonalNeighbor(LetterTile other) {
        // Exactly one step along a row or a column: (2,2) and (2,3) match, while (2,2) and (3,3)
        // do not.
        return (other.row == this.row && (other.col == this.col - 1 || other.col == this.col + 1)) || (other.col == this.col && (other.row == this.row - 1 || other.row == this.row + 1));
    }

    public final boolean isNeighbor(LetterTile other) {
        // Counts diagonals too, and a tile is its own neighbour because both differences are then
        // 0; (2,2) and (3,3) match.
        if (Math.abs(other.row - this.row) <= 1 && Math.abs(other.col - this.col) <= 1) {
            return true;
        }
        return false;
    }

    public final boolean isFlagged() {
        return this.flag == (short)2 || this.flag == (short)1;
    }

    public final void clearChar() {
        this.setChar(' ');
        this.applyColors();
    }

    public final void applyColors() {
        this.setTextColor(this.getContext().getResources().getColor(this.getCharColorID()));
        this.setBackgroundResource(this.getCharBgndID());
    }

    public final void applyDefaultStyle() {
        this.setTextColor(this.getContext().getResources().getColor(R.color.letter_text));
        this.setBackgroundResource(R.color.selected_background);
    }

    public final void clearUnderline() {
        // Clears only the underline bit of the paint flags and keeps all other bits.
        this.setPaintFlags(this.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
    }

    public void setChar(char letter) {
        this.letter = letter;
        // Placing a real letter drops flags 7, 8 and 9; a space keeps them.
        if(letter != ' ' && (this.flag == (short)7 || this.flag == (short)8 || this.flag == (short)9)) {
            this.flag = (short)0;
        }
        this.setText(Character.toString(letter));
    }

    public void setFlag(short flag){
        this.flag = flag;
    }

    public void setRecipientColor(boolean recipient) {
        this.setTextColor(this.getContext().getResources().getColor(recipient ? R.color.recipient_text : R.color.donor_text));
        this.setBackgroundResource(R.color.recipient_background);
    }

}

/*
 * Lays a shuffled preview of a 5 by 5 board over a WordBoard's answer grid. setupBoard clears each
 * answer cell and adds a disabled LetterTile per letter at the layout position of a randomly
 * chosen cell. 500 ms later it posts a DelayedAction with code 13 and this builder.
 */
package app.board;

import app.util.DelayedAction;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.dorravia.yourwordlib.R;

import java.util.ArrayList;
import java.util.Collections;

public final class BoardBuilder {

    public final WordBoard config;

    public final Context context;
    public final int size;
    public final LetterTile[][] answerGrid;

    public LetterTile[][] grid;

    public BoardBuilder(WordBoard config, Context context) {
        this.config = config;
        this.context = context;
        this.size = config.size;
        this.answerGrid = config.cells;
    }


    /**
     * Runs only when size is 5 and both strings hold exactly 25 characters; character i fills row
     * i / 5, column i % 5.
     */
    public final void setupBoard(String letters, String colors) {
        int[] colorIds = new int[]{R.color.builder_text_0, R.color.builder_text_1, R.color.flash_background, R.color.builder_text_3, R.color.joker_text, R.color.held_letter_text};
        if (this.size == 5 && letters.length() == colors.length() && letters.length() == 25) {
            this.grid = new LetterTile[this.size][this.size];
            int count = this.size * this.size;
            ArrayList positions = new ArrayList(count);

            int index;
            for(index = 0; index < count; ++index) {
                positions.add(index);
            }

            Collections.shuffle(positions);
            index = 0;

            for(int row = 0; row < this.size; ++row) {
                for(int col = 0; col < this.size; ++col) {
                    // Resetting the flag first lets clearChar repaint with the background of the
                    // cleared flag.
                    this.answerGrid[row][col].resetTransientFlag();
                    this.answerGrid[row][col].clearChar();
                    LetterTile tile;
                    (tile = new LetterTile(this.context)).setup(letters.charAt(index), (short) 0, row, col, this.config.cellSize);
                    // The colour digit minus 48 is its index, so '3' (51) gives index 3; only
                    // digits 0 to 5 fall inside colorIds.
                    tile.setTextColor(this.context.getResources().getColor(colorIds[colors.charAt(index) - 48]));
                    tile.setBackgroundResource(R.color.preview_background);
                    // positions is a shuffled permutation of 0..24, so no two tiles share a cell;
                    // position 7 maps to row 1, column 2.
                    int position = ((Integer)positions.get(index)).intValue();
                    tile.setLayoutParams(this.answerGrid[position / this.size][position % this.size].getLayoutParams());
                    tile.setVisibility(View.VISIBLE);
                    tile.setEnabled(false);
                    this.grid[row][col] = tile;
                    this.config.layout.addView(tile);
                    ++index;
                }
            }

            (new Handler()).postDelayed(new DelayedAction(13, this), 500L);
        }
    }

}

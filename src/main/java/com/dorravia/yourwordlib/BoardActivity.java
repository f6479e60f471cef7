/*
 * Runs the word-board game screen. onCreate builds the views, the shared sound player and the
 * click listeners, and records the launch count and version code in StateStore. It then posts a
 * task that waits until the play area has a width, after which initAndStartGame and initBoard size
 * the grid and fill it from stored letters and star patterns. onTurnEnded either ends a lost game
 * when no free cells remain, opens the level dialog or restarts the level, or restarts the timer.
 * scoreWord adds points and, at the target score, stores the next level and finishes the game.
 * Score, board and timer position persist through StateStore across pauses, while isResumed and
 * levelFinished decide whether the timer runs and whether onPause saves.
 */
package com.dorravia.yourwordlib;

import app.common.DialogBuilder;
import core.EventReporter;
import app.common.SoundHolder;

import app.board.CellData;

import anim.CellListener;

import app.compat.VibrationCompat;

import input.TouchHandler;

import app.settings.AppSettings;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.dorravia.yourwordlib.components.WaitingProgressView;
import com.dorravia.yourwordlib.slideshowhelper.SlideShowActivity;

import app.base.BaseActivity;
import app.alert.AlertParams;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Random;

import app.board.LetterTile;
import app.board.PuzzleState;
import app.board.StateStore;
import app.ui.ProgressState;
import app.board.WordBoard;

import app.board.listeners.BoardButtonListener;
import app.board.listeners.BoardFadeRunnable;
import app.board.listeners.BoardLongClickListener;
import app.board.listeners.BoardTaskRunnable;
import app.board.listeners.BoardTextClickListener;

import app.board.ui.BoardNotifier;
import app.board.ui.BoardDialogClickListener;
import app.board.ui.BoardDismissListener;
import app.board.ui.DialogResetOnClickListener;
import app.board.ui.DialogResetOnDismissListener;
import app.board.ui.EditTextToggleListener;
import app.board.ui.LevelInputListener;
import app.board.ui.SoundPlayer;

import app.promo.PromoClickListener;
import app.promo.PromoData;

import app.prompt.SearchController;

import app.board.BoardHost;

public class BoardActivity extends BaseActivity implements ProgressState, BoardHost
{
    /**
     * Assigned in the static block instead of with an initializer, so it is not a compile-time
     * constant and callers read it at run time instead of inlining it.
     */
    public static final int DEFAULT_STATE;

    static
    {
        DEFAULT_STATE = 0;
    }

    /**
     * Shows the scored word, an invalid word or a plain message, and its style is reset by each of
     * those paths.
     */
    public TextView messageView;
    /**
     * Floating "+n" or "-n" label; "00" with alpha 0 is its idle state.
     */
    public TextView feedbackView;
    /**
     * Stays null in short mode, and every method that uses it checks for null or short mode first.
     */
    public TextView wordView;
    /**
     * Also null in short mode; it is set in the same branch as wordView, so code guarded by
     * wordView can use it.
     */
    public ImageView overlayImage;
    public WordBoard gameBoard;
    /**
     * Process-wide SoundPlayer.instance, shared by every instance of this activity.
     */
    public SoundPlayer soundPlayer;
    /**
     * Non-null only in advanced mode, where it wraps a MediaPlayer owned and released by this
     * activity.
     */
    public SoundHolder wordPlayer;
    public TextView levelView;
    /**
     * Its animator runs for timeLimit seconds and is reset in initAndStartGame, started in
     * startTimer and paused on pause or when a dialog is shown.
     */
    public WaitingProgressView timerView;
    public TextView scoreView;

    /**
     * "/101" in short mode, otherwise "/1001", set in initAndStartGame and appended to every score
     * display.
     */
    public String scoreSuffix = null;
    public int score = 0;
    /**
     * Seconds per turn, recomputed per level as max(30 - level, 15).
     */
    public int timeLimit = 30;
    /**
     * Code and time of the last accepted turn end; onTurnEnded compares them to ignore a code 4
     * that follows a 2 or 3, or the reverse, within the debounce delay.
     */
    public int lastActionCode = 0;
    public long lastActionTime = 0;
    /**
     * True between onResume and onPause; startTimer pauses the timer at once while it is false.
     */
    public boolean isResumed = false;
    /**
     * Set after a win so that onPause does not save the cleared board over the stored state;
     * cleared when the next level starts.
     */
    public boolean levelFinished = false;
    public int moveCount = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        Log.d("BoardActivity","onCreate");
        // The locale is applied before super.onCreate and before the layout is inflated.
        AppSettings.applyLocale(this);
        super.onCreate(savedInstanceState);

        ActionBar actionBar = this.getActionBar();
        // Launch counter stored as START_COUNT; it stays 1 on a first run.
        int runCount = 1;
        actionBar.setDisplayOptions(ActionBar.DISPLAY_USE_LOGO);

        setContentView(R.layout.activity_gameboard);

        RelativeLayout boardLayout = (RelativeLayout) findViewById(R.id.board);
        gameBoard = new WordBoard(this, boardLayout);

        // Created lazily on the first activity and reused afterwards.
        if (SoundPlayer.instance == null)
            SoundPlayer.instance = new SoundPlayer(this);

        soundPlayer = SoundPlayer.instance;

        SoundHolder holder;
        // Only advanced mode gets a word player: a MediaPlayer on the music stream at full volume
        // that does not loop.
        if (AppSettings.isAdvancedMode())
        {
            holder = new SoundHolder();
            MediaPlayer player = new MediaPlayer();
            holder.player = player;
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            ((MediaPlayer) holder.player).setVolume(1.0f, 1.0f);
            ((MediaPlayer) holder.player).setLooping(false);
            holder.prepared = false;
        }
        else
            holder = null;

        wordPlayer = holder;

        // Posted so that it runs after onCreate has returned and the first frame has been
        // scheduled.
        new Handler().postDelayed(new BoardTaskRunnable(this, 5), 100);

        Log.d("BoardActivity","initUI");

        ImageView scrambleImage = (ImageView) findViewById(R.id.scrambleImage);
        // Null-checked because the inflated layout may not contain these views; both start
        // disabled.
        if (scrambleImage != null)
            scrambleImage.setEnabled(false);

        ImageView hintImage = (ImageView) findViewById(R.id.hintImage);
        if (hintImage != null)
            hintImage.setEnabled(false);

        levelView = (TextView) findViewById(R.id.level);
        timerView = (WaitingProgressView) findViewById(R.id.timer);
        // The activity implements ProgressState, so the timer view reports back through this
        // reference.
        timerView.state = this;

        // One listener class serves every view; the integer chosen here selects which action runs
        // when the view is tapped.
        levelView.setOnClickListener(new BoardButtonListener(this, 6));
        timerView.setOnClickListener(new BoardButtonListener(this, 7));

        findViewById(R.id.previousImage).setOnClickListener(new BoardButtonListener(this, 8));
        findViewById(R.id.nextImage).setOnClickListener(new BoardButtonListener(this, 9));

        scoreView = (TextView) findViewById(R.id.scoreView);

        messageView = (TextView) findViewById(R.id.messageView);
        messageView.setOnClickListener(new BoardButtonListener(this, 0));

        feedbackView = (TextView) findViewById(R.id.feedbackView);
        feedbackView.setOnClickListener(new BoardButtonListener(this, 1));

        // Cleared first so that in short mode both fields stay null, which the short-mode checks
        // further down rely on.
        wordView = null;
        overlayImage = null;

        // Short mode collapses the word area; the full layout wires the overlay and score taps,
        // starts the word view transparent and hides the timer.
        if (AppSettings.isShortMode())
        {
            hideExtraViews();
        }
        else
        {
            overlayImage = (ImageView) findViewById(R.id.overlayImage);
            overlayImage.setOnClickListener(new BoardButtonListener(this, 2));
            overlayImage.setOnLongClickListener(new BoardLongClickListener(this, 0));

            wordView = (TextView) findViewById(R.id.wordView);
            wordView.setAlpha(0.0f);
            scoreView.setOnClickListener(new BoardButtonListener(this, 3));
            messageView.setOnLongClickListener(new BoardLongClickListener(this, 1));
            timerView.setVisibility(View.GONE);
        }

        View previousImage = findViewById(R.id.previousImage);
        if (previousImage != null)
            previousImage.setOnLongClickListener(new BoardLongClickListener(this, 4));

        View nextImage = findViewById(R.id.nextImage);
        if (nextImage != null)
            nextImage.setOnLongClickListener(new BoardLongClickListener(this, 5));

        View soundIcon = findViewById(R.id.soundIcon);
        if (soundIcon != null)
            soundIcon.setOnLongClickListener(new BoardLongClickListener(this, 6));

        Log.d("BoardActivity","initUI final");
        Log.d("BoardActivity","startYourWord");

        // show help to first time users
        int storedCount = StateStore.getInstance(this).getInt("START_COUNT");
        // StateStore.getInt is compared with Integer.MAX_VALUE throughout as the no-value result;
        // 0 is treated the same here. Example: stored 4 gives runCount 5, while a missing value
        // keeps runCount 1, shows help and records START_TIME.
        if (storedCount != Integer.MAX_VALUE && storedCount != 0)
            runCount = 1 + storedCount;
        else
        {
            new Handler().postDelayed(new BoardTaskRunnable(this, 0), 1000);
            showHelpInternal();

            // START_TIME is the number of seconds since a fixed calendar instant, cast to int so
            // that putInt can store it.
            Calendar calendar = Calendar.getInstance();
            calendar.set(2023, Calendar.JANUARY, 1, 0, 0, 0);
            long startTimeMillis = calendar.getTimeInMillis();

            long now = Calendar.getInstance().getTimeInMillis();
            int startTime = (int)((now - startTimeMillis) / 1000);

            StateStore.getInstance(this).putInt("START_TIME", startTime);
        }

        StateStore.getInstance(this).putInt("START_COUNT", runCount);

        // check for new version
        int lastVersionCode = StateStore.getInstance(this).getInt("VERSION_CODE");
        int currentVersionCode;

        // A missing stored code counts as 0, so the first launch always writes the current version
        // code.
        if (lastVersionCode == Integer.MAX_VALUE)
            lastVersionCode = 0;

        try
        {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            currentVersionCode = info.versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
            // When the package cannot be found, the current code falls back to the stored one, so
            // nothing is written.
            currentVersionCode = lastVersionCode;
        }

        if (lastVersionCode != currentVersionCode)
            StateStore.getInstance(this).putInt("VERSION_CODE", currentVersionCode);

        // init layout once views got correct values
        new Handler().postDelayed(new BoardTaskRunnable(this, 1), 100);

        Log.d("BoardActivity","startYourWord final");
    }

    @Override
    public final void onConfigurationChanged(Configuration config)
    {
        super.onConfigurationChanged(config);

        // Score and board are saved before the relayout so that the delayed task can rebuild from
        // StateStore.
        StateStore.getInstance(this).putInt("CURRENT_SCORE", score);
        gameBoard.saveBoard();

        new Handler().postDelayed(new BoardTaskRunnable(this, 2), 100);
    }

    /**
     * Polls every 100 ms with no retry limit: the width is 0 until the first layout pass, and
     * initBoard sizes the grid from it.
     */
    public static void initWhenLaidOut(BoardActivity activity)
    {
        if (activity.findViewById(R.id.playArea).getWidth() > 0)
            activity.initAndStartGame();
        else
            new Handler().postDelayed(new BoardTaskRunnable(activity, 1), 100);
    }

    // shrinks the text so that it fits into 90% of the parent's width
    public static void fitTextToWidth(TextView view)
    {
        // Starts from 20 sp on every call so that an earlier shrink does not carry over.
        view.setTextSize(20.0f);
        float textSize = view.getTextSize();

        Paint paint = new Paint();
        paint.setTextSize(textSize);

        Rect bounds = new Rect();
        String text = view.getText().toString();
        paint.getTextBounds(text, 0, text.length(), bounds);

        int textWidth = bounds.width();
        double maxWidth = ((ViewGroup) view.getParent()).getWidth() * 0.9;

        if (textWidth < maxWidth)
            return;

        // Scales linearly in pixels. Example: 60 px text measuring 400 px in a 300 px parent gives
        // a limit of 270, so the new size is (int)(60*270/400) = 40 px.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(textSize * maxWidth / textWidth));
    }

    /**
     * Collapses the overlay and word view and moves the guideline to 0 percent; initBoard also
     * calls it when the solver cannot start.
     */
    public final void hideExtraViews()
    {
        View separator = findViewById(R.id.overlayImage);
        if (separator != null)
            separator.setVisibility(View.GONE);

        Guideline guideline = findViewById(R.id.wordGuideline);
        if (guideline != null)
        {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) guideline.getLayoutParams();
            layoutParams.guidePercent = 0;
            guideline.setLayoutParams(layoutParams);

            guideline.setVisibility(View.GONE);
        }

        View wordText = findViewById(R.id.wordView);
        if (wordText != null)
            wordText.setVisibility(View.GONE);
    }

    /**
     * Restores the level and score, sets up the promo panel, the timer, the labels and the
     * difficulty row, rebuilds the board, and starts the timer only if the activity is in the
     * foreground.
     */
    public final void initAndStartGame()
    {
        Log.d("BoardActivity","initAndStartPlay");

        PuzzleState puzzleState = PuzzleState.getInstance();

        int storedLevel = StateStore.getInstance(this).getInt("CURRENT_LEVEL");
        // The stored level is kept in puzzleState.attempts, which the rest of the class uses as
        // the level index.
        if (storedLevel != Integer.MAX_VALUE)
            puzzleState.attempts = storedLevel;

        // The promo panel only appears from level 1 on and stays hidden after a promo click.
        if (PuzzleState.getInstance().attempts >= 1)
        {
            final LinearLayout promoLayout = (LinearLayout) findViewById(R.id.promoLayout);
            if (promoLayout != null)
            {
                promoLayout.setVisibility(PromoData.promoClicked ? View.GONE : View.VISIBLE);

                int i = PromoData.promoIndex;
                // Draws until the index differs from PromoData.promoIndex, so the panel does not
                // repeat that entry.
                while (i == PromoData.promoIndex)
                    i = new Random().nextInt(PromoData.appCount);

                promoLayout.setTag(i);

                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                // Text is scaled from the shorter screen side, so it is the same in both
                // orientations; a 1080 px side gives about 38.6 px for the title.
                int screenWidth = Math.min(dm.widthPixels, dm.heightPixels);

                ImageView image = (ImageView)findViewById(R.id.promo_icon);
                image.setImageResource(PromoData.appIcons[i]);

                TextView textView = (TextView)findViewById(R.id.promo_title);
                textView.setText(PromoData.appTitles[i]);

                TextView tryLink = (TextView) findViewById(R.id.promo_button);
                tryLink.setText(i == 3 ? "  Try  " : "  Try by the author  ");

                TextView descriptionView = (TextView)findViewById(R.id.promo_description);
                descriptionView.setText(PromoData.appDescriptions[i]);

                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 28.0f);
                tryLink.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 28.0f);
                descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / (float)25);

                promoLayout.setOnClickListener(new PromoClickListener(promoLayout, i, this));
            }
        }

        moveCount = 0;

        int tour = puzzleState.attempts;
        int lastIndex = PuzzleState.lastIndex;

        // Levels above lastIndex are clamped; 1000 is the value scoreWord stores after the last
        // level, and for it the practice hint count is restored from GAME_OVER_DIFFICULT.
        if (tour > lastIndex && tour != 1000)
            puzzleState.attempts = lastIndex;
        else if (tour == 1000)
        {
            int difficulty = StateStore.getInstance(this).getInt("GAME_OVER_DIFFICULT");
            if (difficulty != Integer.MAX_VALUE)
                puzzleState.hintCount = difficulty;
        }

        int levelIndex = puzzleState.attempts;
        scoreSuffix = "/" + (AppSettings.isShortMode() ? 101 : 1001);
        // Example: level 5 gives 25 s, while level 20 or 1000 gives the 15 s floor.
        timeLimit = Math.max(30 - levelIndex, 15);

        // This local shadows the field until it is copied into this.score; a missing value becomes
        // 0.
        int score = StateStore.getInstance(this).getInt("CURRENT_SCORE");
        if (score == Integer.MAX_VALUE)
            score = 0;

        this.score = score;

        levelView.setVisibility(View.VISIBLE);
        levelView.setText(PuzzleState.getInstance().getAttemptLabel());

        // Multi-window mode exists from API 24; there the level label's horizontal weight drops to
        // 0.32.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode())
        {
            levelView.setText(PuzzleState.getInstance().getAttemptLabel());
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)levelView.getLayoutParams();
            layoutParams.horizontalWeight = (float)0.32;
            levelView.setLayoutParams(layoutParams);
        }

        // The timer is cancelled and rewound to 0 with the new duration but not started;
        // startTimer starts it.
        WaitingProgressView timer = timerView;
        int limit = timeLimit;
        timer.animator.cancel();
        timer.invalidate();
        timer.animator.setDuration(limit * 1000L);
        timer.animator.setCurrentPlayTime(0L);

        scoreView.setText(Integer.toString(score) + scoreSuffix);
        messageView.setText("");
        feedbackView.setText("00");
        feedbackView.setAlpha(0.0f);

        TextView textView = (TextView) findViewById(R.id.soundView);

        if (textView != null)
        {
            // Multi-window mode hides the whole sound/difficulty row; otherwise the label and the
            // options and sound icons are wired.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode())
                findViewById(R.id.soundLayout).setVisibility(View.GONE);
            else
            {
                int diffs[] = new int[] { R.string.difficulty_very_easy, R.string.difficulty_easy, R.string.difficulty_normal, R.string.difficulty_hard, R.string.difficulty_very_hard };
                // getDifficulty is offset by one into the five-entry array, so -1 maps to very
                // easy and 3 to very hard.
                int index = AppSettings.getDifficulty(this) + 1;
                textView.setText(diffs[index]);
                textView.setOnClickListener(new BoardTextClickListener(this, textView));

                textView.setOnLongClickListener(new BoardLongClickListener(this, 2));

                ImageView imageView = (ImageView) findViewById(R.id.optionsImage);
                imageView.setOnClickListener(new BoardButtonListener(this, 4));
                imageView.setOnLongClickListener(new BoardLongClickListener(this, 3));

                updateSoundIcon();

                imageView = (ImageView) findViewById(R.id.soundIcon);
                imageView.setOnClickListener(new BoardButtonListener(this, 5));
            }
        }

        initBoard();

        levelFinished = false;

        Log.d("BoardActivity","initFromStore final");

        // The timer only runs while the activity is in the foreground. A board that is already
        // empty ends the turn at once instead.
        if (isResumed)
        {
            if (gameBoard.isEmpty())
            {
                onTurnEnded(1);
            }
            else
            {
                // Seeds the debounce state so that the first onTurnEnded has a time base.
                lastActionTime = System.currentTimeMillis();
                lastActionCode = 1;

                startTimer(true);
            }
        }
    }

    /**
     * Sizes the square board from the play area, rebuilds every tile from stored letters and star
     * counts, adds the helper cells and, in advanced mode, starts the solver.
     */
    public final void initBoard()
    {
        View boardArea = findViewById(R.id.playArea);
        int width = boardArea.getWidth();
        int height = boardArea.getHeight();
        int size = Math.min(width, height);

        View topLeftGuide = findViewById(R.id.topLeftGuide);
        if (topLeftGuide != null)
        {
            float wordcount = (float)0.6;

            // With a topLeftGuide the board takes at most 60% of the width. Example: 1000x500 has
            // a ratio of 0.5, so wordcount is 0.5 and size is 500; 1000x800 keeps 0.6 and size is
            // min(600, 800) = 600.
            if (height / (float)width < 0.6)
                wordcount = height / (float)width;

            size = Math.min((int)(width * wordcount), height);

            ConstraintLayout.LayoutParams topLeftParams = (ConstraintLayout.LayoutParams)topLeftGuide.getLayoutParams();
            View sideGuide = findViewById(R.id.sideGuide);
            ConstraintLayout.LayoutParams sideParams = (ConstraintLayout.LayoutParams)sideGuide.getLayoutParams();
            topLeftParams.horizontalWeight = wordcount;
            sideParams.horizontalWeight = 1 - wordcount;
            topLeftGuide.setLayoutParams(topLeftParams);
            sideGuide.setLayoutParams(sideParams);
        }

        View boardFrame = findViewById(R.id.board);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)boardFrame.getLayoutParams();

        params.width = size;
        params.height = size;
        boardFrame.setLayoutParams(params);

        WordBoard board = gameBoard;
        Context context = board.context;

        int value = StateStore.getInstance(context).getInt("BOARD_SIZE");
        // BOARD_SIZE is the number of cells per side; the WordBoard's own value is kept when it is
        // missing or 0.
        if (value != Integer.MAX_VALUE && value != 0)
        {
            board.size = value;
        }

        board.turnCount = 0;
        board.lastFlagTurn = 0;

        boolean advancedMode = AppSettings.isAdvancedMode();
        SearchController solver = board.primarySolver;
        // In advanced mode a running search is stopped before its cells are replaced.
        if (advancedMode)
            solver.stop();

        board.resetTouch();

        // Padding and tile margins scale with the board. Example: size 640 with 5 cells gives
        // padding 8 and margin 4, cellPixelCount (640-16)/5 = 124 and cellSize 124-8 = 116.
        board.maxStars = size / 80;
        board.hintLimit = size / 160;

        Log.d("Board","initFromStore mSize="+ board.size);

        RelativeLayout layout = board.layout;
        layout.removeAllViews();
        layout.setPadding(board.maxStars, board.maxStars, board.maxStars, board.maxStars);

        board.cellPixelCount = (size - board.maxStars * 2) / board.size;
        board.cellSize = board.cellPixelCount - 2 * board.hintLimit;

        boolean shouldGenerateLetters = false;
        String letters = StateStore.getInstance(context).getString("BOARD_CHARS");
        // Stored letters are reused only when there are exactly size*size of them and the value is
        // not "NULL"; otherwise every tile gets a blank and shouldGenerateLetters stays true.
        if (letters == null || letters.isEmpty() || letters.equals("NULL") || letters.length() != board.size * board.size)
            shouldGenerateLetters = true;

        String stars = StateStore.getInstance(context).getString("BOARD_FLAGS");
        if (stars == null || stars.isEmpty() || stars.equals("NULL") || stars.length() != board.size * board.size)
        {
            PuzzleState puzzleState = PuzzleState.getInstance();
            // Fallback stars: a generated hint for level 1000, otherwise the pattern for the level
            // clamped to 0..lastIndex.
            stars = (puzzleState.attempts == 1000) ? puzzleState.generateHint() : PuzzleState.patterns[Math.max(0, Math.min(PuzzleState.lastIndex, puzzleState.attempts))];
        }

        board.cells = new LetterTile[board.size][board.size];

        // j walks both strings in row-major order, j = i*size + k.
        for (int j = 0, i = 0; i < board.size; i++)
        {
            for (int k = 0; k < board.size; k++, j++)
            {
                char letter = shouldGenerateLetters ? ' ' : letters.charAt(j);
                // Each star character is a single digit, so '3' gives a count of 3.
                short count = (short)(stars.charAt(j) - '0');

                LetterTile cell = new LetterTile(context);
                cell.setup(letter, count, i, k, board.cellSize);

                RelativeLayout.LayoutParams cellParams = new RelativeLayout.LayoutParams(board.cellSize, board.cellSize);
                // A tile's top-left corner is its margin plus its index times cellPixelCount,
                // leaving a 2*hintLimit gap between tiles.
                cellParams.topMargin = board.hintLimit + i * board.cellPixelCount;
                cellParams.leftMargin = board.hintLimit + k * board.cellPixelCount;
                cell.setLayoutParams(cellParams);
                cell.setOnTouchListener(new TouchHandler(1, board));
                board.cells[i][k] = cell;

                layout.addView(board.cells[i][k]);
            }
        }

        // Helper cells are added after the grid, so RelativeLayout draws them on top of the tiles.
        board.previewCell = board.createCell();
        layout.addView(board.previewCell);

        board.cellAnimFrom = board.createCell();
        layout.addView(board.cellAnimFrom);

        board.cellAnimTo = board.createCell();
        layout.addView(board.cellAnimTo);

        layout.addView(board.createCell());

        // The solver only starts on letters restored from storage; if it reports failure, the word
        // area is hidden.
        if (AppSettings.isAdvancedMode() && !shouldGenerateLetters)
        {
            if (!solver.startSearch(board.cells))
            {
                BoardActivity activity = (BoardActivity)board.activity;
                activity.hideExtraViews();
            }
        }

        Log.d("Board", "initFromStore final");

        // The reporter is filled here and run on its own thread, so the UI thread does not wait on
        // it.
        EventReporter evt = new EventReporter();
        evt.report(this, PuzzleState.getInstance().attempts, "init board, score=" + score);
        (new Thread(evt)).start();

        Log.d("BoardActivity","initBoard final");
    }

    /**
     * Ignores calls while the board is not ready or is busy, then handles a loss, a debounce, the
     * end of play or the next turn.
     */
    public final void onTurnEnded(int code)
    {
        WordBoard board = gameBoard;
        if (board == null || !board.isBoardReady() || gameBoard.isBusy())
            return;

        clearMessage();

        // Since timeLimit is never below 15 s, timeLimit*1000/4 is at least 3750, so this delay is
        // 2000 ms with the values set in this class.
        int delay = Math.min((timeLimit * 1000) / 4, 2000);

        // A code 4 arriving within the delay after a 2 or 3 is dropped, and the reverse below;
        // dropped calls have still cleared the message but leave lastAction unchanged.
        if (lastActionCode == 3 || lastActionCode == 2)
        {
            if (code == 4)
            {
                if (System.currentTimeMillis() - lastActionTime < delay)
                    return;
            }
        }

        if (code == 3 || code == 2)
        {
            if (lastActionCode == 4)
            {
                if (System.currentTimeMillis() - lastActionTime < delay)
                    return;
            }
        }

        int freeCellCount = gameBoard.countFreeCells();

        // No free cells means a loss: the timer stops, playtime and stored score are zeroed, and
        // finishGame receives 0, 0.
        if (freeCellCount == 0)
        {
            WaitingProgressView timer = timerView;
            timer.animator.cancel();
            timer.invalidate();
            StateStore.getInstance(this).putInt("PLAYTIME_MSEC", 0);

            StateStore.getInstance(this).putInt("CURRENT_SCORE", 0);

            gameBoard.finishGame(0, 0);

            EventReporter report = new EventReporter();
            report.report(this, PuzzleState.getInstance().attempts, "level lose, score="+score);
            (new Thread(report)).start();

            soundPlayer.playFeedback(3);
            return;
        }

        // no further turn: offer a new game after the last level, otherwise restart the level
        if (!gameBoard.nextTurn())
        {
            // Level 1000 in memory or in storage leads to the level dialog instead of a restart.
            if (PuzzleState.getInstance().attempts == 1000 || StateStore.getInstance(this).getInt("CURRENT_LEVEL") == 1000)
                showDifficultyDialog();
            else
                restartLevel();

            return;
        }

        // An accepted turn records its code and time and starts the timer from the beginning,
        // since resume is false and the saved playtime is not applied.
        soundPlayer.playFeedback(7);
        lastActionTime = System.currentTimeMillis();
        lastActionCode = code;
        startTimer(false);
    }

    /**
     * Builds a three-option dialog (built-in words with a level field, practice with a count
     * field, custom words) and hands the fields and radio buttons to LevelInputListener for OK.
     */
    public final void showDifficultyDialog()
    {
        // CellData.dialogOpen is a static flag that keeps a second copy of the dialog from
        // opening; it is set after show.
        if (CellData.dialogOpen)
            return;

        CellData data = new CellData(22, false);
        WeakReference<BoardActivity> reference = new WeakReference<BoardActivity>(this);
        BoardActivity activity = reference.get();

        AppSettings.applyLocale(activity);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.which_level);

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);

        builder.setView(layout);

        View separator;
        RadioGroup optionRoot = new RadioGroup(activity);

        separator = new View(activity);
        separator.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 30));
        optionRoot.addView(separator);

        RadioButton radioCanned = new RadioButton(activity);
        radioCanned.setText(R.string.builtin_words);
        // Each option's toggle listener gets the shared CellData and its option index 0, 1 or 2.
        radioCanned.setOnClickListener(new EditTextToggleListener(data, 0));
        optionRoot.addView(radioCanned);

        TextView wordLimitLabel = new TextView(activity);
        wordLimitLabel.setText("   " + activity.getString(R.string.canned_word_limit_format, PuzzleState.patternCount));
        optionRoot.addView(wordLimitLabel);

        EditText levelInput = new EditText(activity);
        data.inputLevel = levelInput;
        levelInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The level field defaults to 21 and, like the count field, starts disabled.
        data.inputLevel.setText(String.valueOf(21));
        data.inputLevel.setEnabled(false);

        RelativeLayout fix = new RelativeLayout(activity);
        fix.setGravity(Gravity.CENTER_HORIZONTAL);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, which enables the centering rule.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        fix.setLayoutParams(params);

        RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        inputParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        data.inputLevel.setLayoutParams(inputParams);

        fix.addView(data.inputLevel);
        optionRoot.addView(fix);

        separator = new View(activity);
        separator.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 10));
        optionRoot.addView(separator);

        RadioButton radioPractice = new RadioButton(activity);
        radioPractice.setText(R.string.practice);
        radioPractice.setOnClickListener(new EditTextToggleListener(data, 1));
        optionRoot.addView(radioPractice);

        TextView boardSizeLabel = new TextView(activity);
        boardSizeLabel.setText("   " + activity.getString(R.string.board_size_format, 10));
        optionRoot.addView(boardSizeLabel);

        // The practice field starts from the current hint count.
        int value = PuzzleState.getInstance().hintCount;
        EditText sizeInput = new EditText(activity);
        data.inputCount = sizeInput;
        sizeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        data.inputCount.setText(String.valueOf(value));
        data.inputCount.setEnabled(false);

        fix = new RelativeLayout(activity);
        fix.setGravity(Gravity.CENTER_HORIZONTAL);
        // The same params and inputParams objects are reused for the second input row.
        fix.setLayoutParams(params);
        data.inputCount.setLayoutParams(inputParams);

        fix.addView(data.inputCount);
        optionRoot.addView(fix);

        separator = new View(activity);
        separator.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 10));
        optionRoot.addView(separator);

        RadioButton radioCustom = new RadioButton(activity);
        radioCustom.setText(R.string.custom_words);
        radioCustom.setOnClickListener(new EditTextToggleListener(data, 2));
        optionRoot.addView(radioCustom);

        layout.addView(optionRoot);

        // Custom words is the preselected option.
        radioCustom.setChecked(true);

        builder.setNegativeButton(android.R.string.cancel, new DialogResetOnClickListener())
                .setOnDismissListener(new DialogResetOnDismissListener())
                .setPositiveButton(android.R.string.ok, new LevelInputListener(data, radioCanned, activity, radioPractice, radioCustom));

        AlertDialog dialog = builder.create();
        dialog.show();

        CellData.dialogOpen = true;
        soundPlayer.playFeedback(1);
    }

    /**
     * Resumes the timer only while the board is ready and not busy.
     */
    public final void resumeTimer()
    {
        WordBoard board = gameBoard;
        if (board != null && board.isBoardReady() && !gameBoard.isBusy())
            timerView.resumeAnimation();
    }

    /**
     * Pauses the timer and shows a time-over dialog with a restart button; the static
     * dialogShowing flag then stops onResume and startTimer from running the timer.
     */
    public final void showLoseDialog()
    {
        WordBoard board = gameBoard;
        if (board == null || !board.isBoardReady() || gameBoard.isBusy())
            return;

        BoardNotifier notifier = new BoardNotifier(this, timerView);
        BoardActivity activity = (BoardActivity) notifier.activityRef.get();

        AppSettings.applyLocale(activity);
        notifier.progressView.pauseAnimation();

        DialogBuilder dialogBuilder = new DialogBuilder(activity);
        AlertParams dialogParams = dialogBuilder.params;
        dialogParams.title = dialogParams.context.getText(notifier.titleRes);
        dialogBuilder.setMessage(R.string.time_over);
        dialogBuilder.setPositiveButton(R.string.restart, new BoardDialogClickListener(1, activity));
        dialogParams.dismissListener = new BoardDismissListener(activity, 0);
        dialogBuilder.show();

        BoardNotifier.dialogShowing = true;
    }

    public final void showMessage(String message)
    {
        clearMessage();

        messageView.setText(message);
        messageView.setTextColor(getResources().getColor(R.color.light_text));
        messageView.setTypeface(null, Typeface.NORMAL);
        // Clearing only the strike-through bit keeps the other paint flags.
        messageView.setPaintFlags(messageView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));

        hideFeedback();
    }

    public final boolean showNotice(short code)
    {
        WordBoard board = gameBoard;
        if (board != null && board.isBoardReady() && !gameBoard.isBusy())
            return new BoardNotifier(this, timerView).showInfoOnce(code);

        return false;
    }

    /**
     * With keepScore the score is unchanged and only the penalty is shown and sounded; otherwise
     * it is subtracted with a floor of 0, so score 3 with penalty 5 gives 0.
     */
    public final void applyPenalty(int penalty, boolean keepScore)
    {
        messageView.setText("");
        clearMessage();

        if (keepScore)
        {
            showFeedback("-" + penalty, R.color.penalty_text, R.anim.penalty_anim);
            soundPlayer.playFeedback(8);
        }
        else
        {
            score = score >= penalty ? score - penalty : 0;
            scoreView.setText(score + scoreSuffix);
            showFeedback("-" + penalty, R.color.lost_text, R.anim.test_anim);
        }
    }

    /**
     * With both word and meaning, shows the meaning in the word view, hides the score and may
     * speak the word; with either one null, dims the overlay instead. Short mode does nothing.
     */
    public final void showWordMeaning(String word, String meaning, boolean showWord)
    {
        if (AppSettings.isShortMode() || wordView == null)
            return;

        if (word != null && meaning != null)
        {
            if (showWord)
                showMessage(word);
            else
                messageView.setText("");

            feedbackView.setText("00");
            feedbackView.setAlpha(0.0f);

            if (!AppSettings.isShortMode() && wordView != null)
            {
                wordView.setText(meaning);
                wordView.animate().cancel();
                wordView.setAlpha(1f);
                wordView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
                wordView.setTypeface(null, Typeface.NORMAL);
                wordView.setTextColor(getResources().getColor(R.color.word_text));
                fitTextToWidth(wordView);

                scoreView.animate().cancel();
                scoreView.setAlpha(0f);
            }

            SoundHolder holder = wordPlayer;
            // Words are spoken only in sound mode 2 and only when an advanced-mode word player
            // exists.
            if (holder != null && soundPlayer.soundMode == 2)
                holder.play(this, word);

            return;
        }

        if (!AppSettings.isShortMode() && wordView != null)
        {
            clearMessage();

            messageView.setText("");
            feedbackView.setText("00");
            feedbackView.setAlpha(0.0f);

            // CellListener code 6 runs when the 250 ms fade to 25% alpha ends.
            overlayImage.animate().setDuration(250).alpha(0.25f).setListener(new CellListener(6, this));
            soundPlayer.playFeedback(11);
        }
    }

    public final void showInvalidWord(String word)
    {
        messageView.setText(word);
        messageView.setTextColor(getResources().getColor(R.color.invalid_text));
        messageView.setTypeface(null, Typeface.NORMAL);
        messageView.setPaintFlags(messageView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));

        hideFeedback();

        soundPlayer.playFeedback(6);
    }

    /**
     * Rejects words shorter than 3 letters, adds the points, and at the target score stores the
     * next level and finishes the game; otherwise it gives haptic and sound feedback.
     */
    public final void scoreWord(String word, int score, int rarity)
    {
        if (word.length() < 3)
        {
            showInvalidWord(word);
            return;
        }

        this.score += score;
        scoreView.setText(Integer.toString(this.score) + scoreSuffix);

        showWordWithBonus(word, rarity);
        messageView.setTypeface(null, Typeface.BOLD);
        messageView.setPaintFlags(messageView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        showFeedback("+" + score, R.color.correct_text, R.anim.test_anim);

        // Same target as scoreSuffix: 101 in short mode, 1001 otherwise.
        if (this.score >= (AppSettings.isShortMode() ? 101 : 1001))
        {
            soundPlayer.playFeedback(2);

            WaitingProgressView timer = timerView;
            timer.animator.cancel();
            timer.invalidate();
            StateStore.getInstance(this).putInt("PLAYTIME_MSEC", 0);

            int levelIndex = PuzzleState.getInstance().attempts;
            int lastIndex = PuzzleState.lastIndex;
            // Example with lastIndex 20: level 7 stores 8, while levels 20 and 1000 store 1000.
            levelIndex = levelIndex < lastIndex ? levelIndex + 1 : 1000;
            StateStore.getInstance(this).putInt("CURRENT_LEVEL", levelIndex);
            StateStore.getInstance(this).putInt("CURRENT_SCORE", 0);

            int gameResultCode;

            // Result 2 marks the end of the levels; the third check reads the value just written,
            // so it holds whenever the next level became 1000.
            if (PuzzleState.getInstance().attempts == lastIndex || PuzzleState.getInstance().attempts == 1000 || StateStore.getInstance(this).getInt("CURRENT_LEVEL") == 1000)
                gameResultCode = 2;
            else
                gameResultCode = 1;

            // The board is cleared before finishGame, and levelFinished keeps onPause from saving
            // it.
            gameBoard.clearBoard();

            if (AppSettings.isAdvancedMode())
                gameBoard.saveWords();

            levelFinished = true;
            gameBoard.finishGame(gameResultCode, this.score);

            // A win at level 0 shows notice 103 once; a final win posts task 4 after 2 s.
            if (PuzzleState.getInstance().attempts == 0)
                new BoardNotifier(this, timerView).showInfoOnce((short) 103);
            else if (gameResultCode == 2)
                new Handler().postDelayed(new BoardTaskRunnable(this, 4), 2000);

            EventReporter report = new EventReporter();
            report.report(this, PuzzleState.getInstance().attempts, "level win, score="+this.score);
            (new Thread(report)).start();
        }
        else
        {
            SoundPlayer player = soundPlayer;
            // Mode 0 gives no feedback here; any other mode vibrates, and modes other than 1 also
            // play the sound when loaded.
            if (player.soundMode != 0)
            {
                // The pattern alternates wait and vibrate, each 50 ms; a score of 5 gives 10
                // entries, which is 5 pulses played once because the repeat index is -1.
                int count = Math.min(score, 32);
                int patternLength = count * 2;
                long[] pattern = new long[patternLength];
                Arrays.fill(pattern, 50L);

                if (patternLength != 0)
                {
                    Vibrator vibrator = player.vibrator;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        vibrator.vibrate(VibrationCompat.createWaveform(pattern));
                    else
                        vibrator.vibrate(pattern, -1);
                }

                if (player.soundMode != 1 && player.soundLoaded)
                {
                    synchronized (player.loadedSoundIds)
                    {
                        // SoundPool's loop argument counts the extra plays, so count - 1 plays the
                        // sound count times.
                        player.soundPool.play(player.loadedSoundIds[4], 0.2f, 0.2f, 1, count - 1, 1.0f);
                    }
                }
            }
        }
    }

    /**
     * The stored score is zeroed first because initAndStartGame reloads CURRENT_SCORE.
     */
    public final void restartLevel()
    {
        StateStore.getInstance(this).putInt("CURRENT_SCORE", 0);
        gameBoard.clearBoard();
        initAndStartGame();
    }

    public final void hideFeedback()
    {
        feedbackView.animate().setDuration(250).alpha(0f);
    }

    public final void showFeedback(String text, int textColorId, int animationId)
    {
        feedbackView.setText(text);
        feedbackView.setTextColor(getResources().getColor(textColorId));
        // The alpha fade and the view animation loaded from animationId run together.
        feedbackView.animate().setDuration(500).alpha(1f);

        Animation myFadeInAnimation = AnimationUtils.loadAnimation(this, animationId);
        feedbackView.startAnimation(myFadeInAnimation);
    }

    public final void showWordWithBonus(String word, int rarity)
    {
        // A negative rarity leaves the word bare; "CAT" with rarity 12 shows "CAT [12]".
        String text = rarity >= 0 ? word + " [" + rarity + "]" : word;
        messageView.setText(text);

        // Outside short mode, a rarity of 100 or more switches to the bell color.
        int colorId = AppSettings.isShortMode() || rarity < 100 ? R.color.correct_text : R.color.bell_text;
        messageView.setTextColor(getResources().getColor(colorId));
    }

    /**
     * Reports the help event and opens the slide show; onCreate also calls it on a first run.
     */
    public final void showHelpInternal()
    {
        EventReporter report = new EventReporter();
        report.report(this, PuzzleState.getInstance().attempts, "click help");
        (new Thread(report)).start();

        Intent intent = new Intent(this, SlideShowActivity.class);
        startActivity(intent);
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        isResumed = false;

        // After a win the cleared board is not saved, so the stored next level and zero score stay
        // as they are.
        if (!levelFinished)
        {
            WordBoard board = gameBoard;
            if (board != null && board.isBoardReady() && !gameBoard.isBusy())
            {
                StateStore.getInstance(this).putInt("CURRENT_SCORE", score);
                gameBoard.saveBoard();
                gameBoard.saveWords();
            }
        }

        // The timer position is saved even after a win; scoreWord has already zeroed it there, and
        // startTimer skips a stored 0.
        int ms = (int)timerView.animator.getCurrentPlayTime();
        StateStore.getInstance(this).putInt("PLAYTIME_MSEC", ms);
        timerView.pauseAnimation();
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        isResumed = true;

        WordBoard board = gameBoard;
        if (board != null && board.isBoardReady() && !gameBoard.isBusy())
        {
            // While the lose dialog is up, the timer stays paused.
            if (BoardNotifier.dialogShowing)
                return;

            // An empty board found on resume ends the turn straight away.
            if (gameBoard.isEmpty())
                onTurnEnded(1);
            else if (AppSettings.isShortMode())
            {
                if (timerView.animator.isPaused())
                    timerView.resumeAnimation();
                else
                    timerView.animator.start();
            }
        }
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();

        // Each activity made its own word player in advanced mode.
        if (wordPlayer != null)
            ((MediaPlayer) wordPlayer.player).release();
    }

    /**
     * Advanced mode never runs the timer. With resume, the saved PLAYTIME_MSEC position is
     * restored unless it is missing or 0.
     */
    public final void startTimer(boolean resume)
    {
        if (AppSettings.isAdvancedMode())
            return;

        if (resume)
        {
            WaitingProgressView timer = timerView;
            timer.animator.start();

            int ms = StateStore.getInstance(this).getInt("PLAYTIME_MSEC");

            if (ms != Integer.MAX_VALUE && ms != 0)
                timer.animator.setCurrentPlayTime(ms);
        }
        else
            timerView.animator.start();

        // The animator is started and then paused instead of being left idle, so onResume finds it
        // paused and resumes it.
        if (!isResumed || BoardNotifier.dialogShowing)
            timerView.pauseAnimation();
    }

    /**
     * Fades the score out after 250 ms, then fades the bold word in after 500 ms;
     * BoardFadeRunnable 0 and 1 run when each fade ends.
     */
    public final void animateWordIn()
    {
        if (AppSettings.isShortMode() || wordView == null)
            return;

        // Does nothing when there is no meaning text to show.
        if (wordView.getText().length() == 0)
            return;

        scoreView.animate().setStartDelay(250).setDuration(250).alpha(0).withEndAction(new BoardFadeRunnable(this, 0));

        wordView.setTypeface(null, Typeface.BOLD);
        wordView.setTextColor(getResources().getColor(R.color.word_text));
        fitTextToWidth(wordView);

        wordView.animate().setStartDelay(500).setDuration(500).alpha(1f).withEndAction(new BoardFadeRunnable(this, 1));
    }

    /**
     * Undoes showWordMeaning: empties and hides the word view and brings the score back at full
     * alpha, cancelling any running fades first.
     */
    public final void clearMessage()
    {
        if (AppSettings.isShortMode() || wordView == null)
            return;

        wordView.setText("");
        wordView.animate().cancel();
        wordView.setAlpha(0f);

        scoreView.animate().cancel();
        scoreView.setAlpha(1f);
    }

    public final void updateSoundIcon()
    {
        int soundMode = soundPlayer.soundMode;

        int iconId = R.drawable.music_on_icon;

        // Mode 1 shows the music-off icon, mode 0 the vibration icon, and any other mode the
        // music-on icon.
        if (soundMode == 1)
            iconId = R.drawable.music_off_icon;
        else if (soundMode == 0)
            iconId = R.drawable.vibro_icon;

        ImageView image = (ImageView) findViewById(R.id.soundIcon);
        image.setImageResource(iconId);
    }
}

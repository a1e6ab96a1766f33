package app.media;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.adapters.CompanyAdapter;
import app.ads.FlaggedItem;
import app.ads.NotedItem;
import app.ads.SizedItem;
import app.ads.TimestampedRecord;

import com.belvodor.android.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The polls page's results popup: a "pollResults" message's answers (as BelvodorSocket builds
 * them) shown per question, with each outcome's share of the replies.
 */
// The manifest's application class joins the build with the start's gaps; until then the plain one.
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class PollResultsPopupTest {

    @Test
    public void eachQuestionShowsItsOutcomesWithTheirShares() {
        // Three replies to a chosen-answer question, two ratings out of 5, three yes/no answers.
        ArrayList answers = new ArrayList();
        answers.add(new NotedItem("q1", "Colour?", "Red"));
        answers.add(new NotedItem("q1", "Colour?", "Blue"));
        answers.add(new NotedItem("q1", "Colour?", "Red"));
        answers.add(new SizedItem("q2", "How good?", 4, 5));
        answers.add(new SizedItem("q2", "How good?", 3, 5));
        answers.add(new FlaggedItem("q3", "Buy it?", true));
        answers.add(new FlaggedItem("q3", "Buy it?", false));
        answers.add(new FlaggedItem("q3", "Buy it?", true));
        TimestampedRecord poll = new TimestampedRecord("hash1", "Poll", answers);

        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        View root = inflater.inflate(R.layout.popup_poll_results, null, false);
        LinearLayoutCompat chart = root.findViewById(R.id.chartContainer);
        View close = root.findViewById(R.id.closeButton);
        new PollResultsPopup(inflater, new CompanyAdapter((ConstraintLayout) root, chart, close, 7, 0), root, poll);

        ArrayList<String> texts = new ArrayList<>();
        ArrayList<Integer> bars = new ArrayList<>();
        for (int i = 0; i < chart.getChildCount(); i++) {
            View child = chart.getChildAt(i);
            if (child instanceof ProgressBar) {
                bars.add(((ProgressBar) child).getProgress());
            } else {
                texts.add(((TextView) child).getText().toString());
            }
        }
        String yes = RuntimeEnvironment.getApplication().getString(R.string.yes);
        String no = RuntimeEnvironment.getApplication().getString(R.string.no);
        assertEquals(java.util.Arrays.asList(
                "Colour?", "Red: 2 (66%)", "Blue: 1 (33%)",
                "How good?", String.format("\u00d8 %.1f / %d", 3.5f, 5) + ": 3.5 (70%)",
                "Buy it?", yes + ": 2 (66%)", no + ": 1 (33%)"), texts);
        assertEquals(java.util.Arrays.asList(66, 33, 70, 66, 33), bars);
    }
}

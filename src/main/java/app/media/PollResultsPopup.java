package app.media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.belvodor.android.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.adapters.CompanyAdapter;
import app.ads.FlaggedItem;
import app.ads.Keyed;
import app.ads.NotedItem;
import app.ads.SizedItem;
import app.ads.TimestampedRecord;

/**
 * The results of one poll over the polls page (ViewActionListener kind 10 builds and shows it):
 * per question its title and one bar per outcome. A chosen-answer question (NotedItem) has a bar
 * per answer with its share of the replies, a rating (SizedItem, value of a maximum) one bar with
 * the mean, and a yes/no question (FlaggedItem) a bar for yes and one for no. The views are those
 * of popup_poll_results (CompanyAdapter kind 7: root, chart container, close button).
 */
public final class PollResultsPopup extends PopupWindow {
    public final View anchor;
    public final TimestampedRecord poll;
    public final LinearLayoutCompat chartContainer;

    public PollResultsPopup(LayoutInflater inflater, CompanyAdapter views, View anchor, TimestampedRecord poll) {
        super((View) views.first, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.anchor = anchor;
        this.poll = poll;
        this.chartContainer = (LinearLayoutCompat) views.second;
        ((View) views.third).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        showResults(inflater.getContext());
    }

    /** The replies grouped by question (Keyed.key), in the order the server sent them. */
    public final void showResults(Context context) {
        LinkedHashMap<String, List<Keyed>> questions = new LinkedHashMap<>();
        for (Object item : this.poll.items) {
            Keyed answer = (Keyed) item;
            List<Keyed> answers = questions.get(answer.key);
            if (answers == null) {
                answers = new ArrayList<>();
                questions.put(answer.key, answers);
            }
            answers.add(answer);
        }
        chartContainer.removeAllViews();
        for (List<Keyed> answers : questions.values()) {
            TextView title = new TextView(context);
            title.setText(answers.get(0).label);
            title.setTextSize(2, 16.0f);
            chartContainer.addView(title);
            Keyed first = answers.get(0);
            if (first instanceof NotedItem) {
                LinkedHashMap<String, Integer> counts = new LinkedHashMap<>();
                for (Keyed answer : answers) {
                    String note = ((NotedItem) answer).note;
                    Integer count = counts.get(note);
                    counts.put(note, count == null ? 1 : count + 1);
                }
                for (Map.Entry<String, Integer> entry : counts.entrySet()) {
                    addBar(context, entry.getKey(), entry.getValue(), answers.size());
                }
            } else if (first instanceof SizedItem) {
                // width is the given value, height the maximum it could have: 4 of 5.
                float sum = 0;
                int max = 0;
                for (Keyed answer : answers) {
                    SizedItem rating = (SizedItem) answer;
                    sum += rating.width;
                    max = Math.max(max, rating.height);
                }
                float mean = sum / answers.size();
                addBar(context, String.format("\u00d8 %.1f / %d", mean, max), mean, max);
            } else if (first instanceof FlaggedItem) {
                int yes = 0;
                for (Keyed answer : answers) {
                    if (((FlaggedItem) answer).enabled) {
                        yes++;
                    }
                }
                addBar(context, context.getString(R.string.yes), yes, answers.size());
                addBar(context, context.getString(R.string.no), answers.size() - yes, answers.size());
            }
        }
    }

    /** A label with the count and its share, and a bar as long as the share. */
    private void addBar(Context context, String label, float value, float total) {
        int percent = total > 0 ? (int) (value * 100.0f / total) : 0;
        TextView text = new TextView(context);
        text.setText(label + ": " + (value == (int) value ? String.valueOf((int) value) : String.valueOf(value)) + " (" + percent + "%)");
        chartContainer.addView(text);
        ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        bar.setProgress(percent);
        chartContainer.addView(bar, new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}

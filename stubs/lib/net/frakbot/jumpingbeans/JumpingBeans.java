// Stand-in for the unserved library JumpingBeans (net.frakbot.jumpingbeans): only the members this app calls.
package net.frakbot.jumpingbeans;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.widget.TextView;

// Three dots after the text jump in turn. It stops by itself once the text is replaced
// or the view leaves its window.
public final class JumpingBeans implements Runnable {

    private static final int DELAY = 150;
    private final TextView view;
    private final Dot[] dots = {new Dot(), new Dot(), new Dot()};
    private int step;

    private JumpingBeans(TextView view) {
        this.view = view;
    }

    public static Builder with(TextView view) {
        return new Builder(view);
    }

    public static final class Builder {
        private final TextView view;

        Builder(TextView view) {
            this.view = view;
        }

        public Builder appendJumpingDots() {
            return this;
        }

        // Dots already at the end of the text ("..." or "…") are the ones animated.
        public JumpingBeans build() {
            String s = view.getText().toString();
            if (s.endsWith("…")) s = s.substring(0, s.length() - 1);
            else if (s.endsWith("...")) s = s.substring(0, s.length() - 3);
            JumpingBeans beans = new JumpingBeans(view);
            SpannableStringBuilder text = new SpannableStringBuilder(s).append("...");
            for (int i = 0; i < 3; i++)
                text.setSpan(beans.dots[i], s.length() + i, s.length() + i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(text);
            view.postDelayed(beans, DELAY);
            return beans;
        }
    }

    // One dot up per tick, in turn, then three ticks at rest.
    @Override
    public void run() {
        CharSequence t = view.getText();
        if (!view.isAttachedToWindow() || !(t instanceof Spanned) || ((Spanned) t).getSpanStart(dots[0]) < 0)
            return;
        for (int i = 0; i < 3; i++) dots[i].shift = i == step ? -(int) (view.getTextSize() / 4) : 0;
        step = (step + 1) % 6;
        view.invalidate();
        view.postDelayed(this, DELAY);
    }

    private static final class Dot extends MetricAffectingSpan {
        int shift;

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.baselineShift += shift;
        }

        @Override
        public void updateMeasureState(TextPaint tp) {
            tp.baselineShift += shift;
        }
    }
}

/*
 * Builds the view tree for a full-screen video screen in code rather than from XML. A
 * RelativeLayout holds a VideoView that fills it, a white duration label at the bottom right, and
 * a skip button and skip message that share the bottom left and start hidden. Each child gets one
 * of the fixed ids declared here, so code holding the returned root can find the children with
 * findViewById and fill them in or show them.
 */
package com.tellalin.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

public class VideoLayout {

    /**
     * Fixed ids given to the four children so callers can look them up in the returned tree; they
     * must stay distinct from each other.
     */
    public static final int id_videoview = 91;
    public static final int id_tvduration = 92;
    public static final int id_btn_skip = 93;
    public static final int id_skiptext = 94;

    /**
     * Used to construct every view in createLayout; set once by the constructor.
     */
    Context context;

        public VideoLayout(Context context) {
            this.context=context;
        }

        /**
         * Each call builds a new, independent tree and caches nothing, so two calls give two
         * hierarchies that carry the same ids.
         */
        public View createLayout() {

            RelativeLayout rl_main = new RelativeLayout(context);
            rl_main.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));


            //For VideoView
            VideoView view = new VideoView(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            // Aligning to all four parent edges, together with MATCH_PARENT, stretches the video
            // to every edge of the root.
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            view.setId(id_videoview);
            view.setLayoutParams(params);

            //For Duration Text

            final TextView tvDuration = new TextView(context);
            // A fresh params object is created rather than reusing the previous one, because that
            // one is already attached to the video view and changing its rules would move the
            // video too.
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            tvDuration.setLayoutParams(params);
            tvDuration.setTextColor(Color.WHITE);
            tvDuration.setId(id_tvduration);


            //For Skip Button
            final Button btnSkip = new Button(context);
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The rules match the skip message below, so the button and the message sit in the
            // same bottom-left spot; both start GONE, which leaves the caller to decide which one,
            // if any, appears.
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            btnSkip.setLayoutParams(params);
            btnSkip.setText("Skip");
            btnSkip.setTextColor(Color.WHITE);
            btnSkip.setId(id_btn_skip);
            btnSkip.setVisibility(View.GONE);

            //For Skip Text Msg
            final TextView skipText = new TextView(context);
            params  = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            skipText.setLayoutParams(params);
            skipText.setTextColor(Color.WHITE);
            skipText.setId(id_skiptext);
            skipText.setVisibility(View.GONE);


            // RelativeLayout draws children in the order they are added, so the video goes first
            // and the three overlays are drawn on top of it.
            rl_main.addView(view);
            rl_main.addView(tvDuration);
            rl_main.addView(btnSkip);
            rl_main.addView(skipText);

            return rl_main;


        }
    }

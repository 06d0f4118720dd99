/*
 * Pop-up window with three text options, in which the option last picked is hidden and the other
 * two are shown. Construction inflates the layout, wires all three views to one click listener and
 * hides the first option. A click reports index 0, 1 or 2 to the OptionListener, updates
 * visibility to match and dismisses the window.
 */
package app.fragments;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.map.LayoutIds;
import app.map.ViewIds;

public class OptionsPopupWindow extends PopupWindow {

    /**
     * Created by a field initializer, which runs before the constructor body, so it already exists
     * when the constructor attaches it to the three views.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Without a callback the click does nothing at all: no visibility change and no
            // dismiss.
            if (callback == null) {
                return;
            }

            // Views map to indexes by id: firstOption to 0, secondOption to 1, thirdOption to 2.
            // An unmatched id only dismisses.
            if (v.getId() == ViewIds.firstOption) {
                callback.onOptionSelected(0);
                updateVisibility(0);
            } else if (v.getId() == ViewIds.secondOption) {
                callback.onOptionSelected(1);
                updateVisibility(1);
            } else if (v.getId() == ViewIds.thirdOption) {
                callback.onOptionSelected(2);
                updateVisibility(2);
            }

            dismiss();
        }
    };


    public static interface OptionListener {
        void onOptionSelected(int option);
    }

    private final TextView firstOption;
    private final TextView secondOption;
    private final TextView thirdOption;
    private OptionListener callback;

    public OptionsPopupWindow(Context context, OptionListener callback) {

        super(context);
        this.callback = callback;

        LayoutInflater inflater = LayoutInflater.from(context);

        View popupView = inflater.inflate(context.getResources().getLayout(LayoutIds.optionsPopup), null);
        setContentView(popupView);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setBackgroundDrawable(new BitmapDrawable());

        firstOption = popupView.findViewById(ViewIds.firstOption);
        secondOption = popupView.findViewById(ViewIds.secondOption);
        thirdOption = popupView.findViewById(ViewIds.thirdOption);

        firstOption.setOnClickListener(clickListener);
        secondOption.setOnClickListener(clickListener);
        thirdOption.setOnClickListener(clickListener);

        // Starts as if option 0 were chosen, so a fresh window shows only the second and third
        // options.
        updateVisibility(0);
    }

    /**
     * Hides the given option and shows the other two. Values outside 0..2 leave visibility
     * unchanged.
     */
    private void updateVisibility(int option) {

        if (option == 0) {
            firstOption.setVisibility(View.GONE);
            secondOption.setVisibility(View.VISIBLE);
            thirdOption.setVisibility(View.VISIBLE);

        } else if(option == 1) {
            firstOption.setVisibility(View.VISIBLE);
            secondOption.setVisibility(View.GONE);
            thirdOption.setVisibility(View.VISIBLE);

        } else if (option == 2) {
            firstOption.setVisibility(View.VISIBLE);
            secondOption.setVisibility(View.VISIBLE);
            thirdOption.setVisibility(View.GONE);

        }
    }

}

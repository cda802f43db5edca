/*
 * Shows an alert dialog where the user types text and picks its color, size and typeface, then
 * hands all four to a callback when the positive button is pressed. The picks live in static
 * fields, so every dialog shown shares them and they outlast each dialog. The color buttons and
 * the two spinners write those fields and restyle the edit text as a live preview. The positive
 * button then reads the fields, not the widgets.
 */
package com.miteren.fdsdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.InflateException;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.miteren.fdsdk.R;
import com.miteren.fdsdk.utill.Util;

public class GetFormatedTextDialog {
    static AlertDialog dialog;
    static AlertDialog.Builder alert;
    private static OnTextChangedListener mListener;
    /**
     * These are the current picks that the positive button reads. Because they are static, all
     * dialogs share them and they keep their values after a dialog closes.
     */
    static int color = Color.BLACK;
    static int fontSize=40;
    /**
     * This is the size given to the preview edit text, taken from fontSize through
     * Util.convertPixelsToDp. It is kept apart from fontSize so the typeface listener can reapply
     * it.
     */
    static float editTextFontSize;
    static String tag = "GetFormatedTextDialog";
    static Typeface fontType = Typeface.SERIF;
    /**
     * These are the size spinner's choices, stored as strings and parsed to ints on selection. A
     * position in this array equals the spinner index.
     */
    static String[] fontSizelist={"20","30","40","50","60","80","100","120","150","200"};
    /**
     * Receives the entered text, the color int, the size taken from fontSizelist and the chosen
     * typeface.
     */
    public interface OnTextChangedListener {
        void onTextChanged(String s,int color,int fontSize,Typeface typeface);
    }

    public static void show(final Activity activity, final String title, final String sPosText, OnTextChangedListener listener) {
        // The listener is stored statically, so if show runs again before this dialog's positive
        // button is pressed, that button reports to the newer listener. It must not be null,
        // because it is called without a check.
        mListener = listener;
        // Sizes the preview from the current fontSize before any spinner event has fired.
        editTextFontSize = Util.convertPixelsToDp(fontSize,activity.getBaseContext());
        View view = null;
        try {
            //Inflate the custom dialog layout
            view = activity.getLayoutInflater().inflate(R.layout.sdk_get_formated_text_dialog, null);
        }catch (InflateException e)
        {
            Log.d(tag,e.getMessage());
            //Fall back to a plain edit text only
            view = null;
        }
        //Get the component references
        // If inflation failed, stand-alone widgets are built so the code below runs unchanged;
        // only the edit text goes into the dialog, so these never appear on screen.
        final EditText text = view!=null?(EditText)view.findViewById(R.id.sdk_get_formated_text_dialog_edit_text):new EditText(activity);
        final Spinner fontTypeSpinner = view!=null?(Spinner)view.findViewById(R.id.sdk_get_formated_text_dialog_font_type):new Spinner(activity);
        final Spinner fontSizeSpinner = view!=null?(Spinner)view.findViewById(R.id.sdk_get_formated_text_dialog_font_size):new Spinner(activity);
        //Colors
        Button btn1 = view!=null?(Button)view.findViewById(R.id.sdk_get_formated_text_dialog_color_btn1):new Button(activity);
        Button btn2 = view!=null?(Button)view.findViewById(R.id.sdk_get_formated_text_dialog_color_btn2):new Button(activity);
        Button btn3 = view!=null?(Button)view.findViewById(R.id.sdk_get_formated_text_dialog_color_btn3):new Button(activity);
        Button btn4 = view!=null?(Button)view.findViewById(R.id.sdk_get_formated_text_dialog_color_btn4):new Button(activity);
        Button btn5 = view!=null?(Button)view.findViewById(R.id.sdk_get_formated_text_dialog_color_btn5):new Button(activity);
        Button btn6 = view!=null?(Button)view.findViewById(R.id.sdk_get_formated_text_dialog_color_btn6):new Button(activity);
        Button btn7 = view!=null?(Button)view.findViewById(R.id.sdk_get_formated_text_dialog_color_btn7):new Button(activity);
        Button btn8 = view!=null?(Button)view.findViewById(R.id.sdk_get_formated_text_dialog_color_btn8):new Button(activity);
        Button btn9 = view!=null?(Button)view.findViewById(R.id.sdk_get_formated_text_dialog_color_btn9):new Button(activity);
        Button btn10 = view!=null?(Button)view.findViewById(R.id.sdk_get_formated_text_dialog_color_btn10):new Button(activity);
        Button btn11 = view!=null?(Button)view.findViewById(R.id.sdk_get_formated_text_dialog_color_btn11):new Button(activity);
        Button btn12 = view!=null?(Button)view.findViewById(R.id.sdk_get_formated_text_dialog_color_btn12):new Button(activity);

        View.OnClickListener colorBtnOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each button's color comes from its tag, which Color.parseColor reads as a color
                // string such as "#FF0000" or "red". A tag it cannot parse throws
                // IllegalArgumentException.
                Log.d(tag,view.getTag().toString());
                color = Color.parseColor(view.getTag().toString());
                text.setTextColor(color);
            }
        };

        //Assign colors listeners
        btn1.setOnClickListener(colorBtnOnClickListener);
        btn2.setOnClickListener(colorBtnOnClickListener);
        btn3.setOnClickListener(colorBtnOnClickListener);
        btn4.setOnClickListener(colorBtnOnClickListener);
        btn5.setOnClickListener(colorBtnOnClickListener);
        btn6.setOnClickListener(colorBtnOnClickListener);
        btn7.setOnClickListener(colorBtnOnClickListener);
        btn8.setOnClickListener(colorBtnOnClickListener);
        btn9.setOnClickListener(colorBtnOnClickListener);
        btn10.setOnClickListener(colorBtnOnClickListener);
        btn11.setOnClickListener(colorBtnOnClickListener);
        btn12.setOnClickListener(colorBtnOnClickListener);

        //Font size
        ArrayAdapter<String> fontAdapter = new ArrayAdapter<String>(activity,android.R.layout.simple_spinner_item,fontSizelist);
        fontSizeSpinner.setAdapter(fontAdapter);
        // Preselects index 3, the "50" entry. The listener below sets fontSize from whichever
        // index ends up selected.
        fontSizeSpinner.setSelection(3);
        fontSizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The index maps straight into fontSizelist, e.g. index 0 gives 20 and index 9
                // gives 200. Every entry is numeric, so parseInt cannot fail here.
                fontSize = Integer.parseInt(fontSizelist[i]);
                // setTextSize(float) takes scaled pixels, so the preview uses the converted value,
                // not fontSize itself.
                editTextFontSize = Util.convertPixelsToDp(fontSize,activity.getBaseContext());
                text.setTextSize(editTextFontSize);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        //Font type
        String[] fontList={"Default","MonoSpace","SansSerif","Serif"};
        ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(activity,android.R.layout.simple_spinner_item,fontList);
        fontTypeSpinner.setAdapter(mAdapter);
        // Preselects index 2, SansSerif. The order of fontList must match the cases in the switch
        // below.
        fontTypeSpinner.setSelection(2);
        fontTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Indexes follow fontList. An index outside 0 to 3 leaves fontType unchanged.
                switch (i){
                    case 0:
                        fontType = Typeface.DEFAULT;
                        break;
                    case 1:
                        fontType = Typeface.MONOSPACE;
                        break;
                    case 2:
                        fontType = Typeface.SANS_SERIF;
                        break;
                    case 3:
                        fontType = Typeface.SERIF;
                        break;
                }
                text.setTypeface(fontType);
                text.setTextSize(editTextFontSize);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //Show the dialog
        alert = new AlertDialog.Builder(activity);
        alert.setTitle(title);
        alert.setView(view!=null?view:text);
        alert.setPositiveButton(sPosText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Sends the static color, fontSize and fontType, so a color picked in an earlier
                // dialog is sent if none was picked in this one.
                mListener.onTextChanged(text.getText().toString(),color,fontSize,fontType);
            }
        });
        // Cancel only closes the dialog. The listener is not called, and the static picks keep any
        // changes made while the dialog was open.
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
            }
        });
        alert.show();
    }
}

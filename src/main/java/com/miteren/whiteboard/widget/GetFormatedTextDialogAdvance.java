/*
 * Shows a text-entry dialog with a live preview EditText whose colour, size, font, bold or italic
 * style and underline follow the dialog's buttons and two spinners. show() builds the dialog each
 * time, seeds the preview from Settings and from static fields left by earlier dialogs, and wires
 * the controls to one shared click listener and two spinner listeners that write the matching
 * static fields. Confirming copies colour, underline and both spinner positions into Settings and
 * the "MyPrefs" SharedPreferences, then hands the text and all formatting values to the listener.
 * Settings.fontIds is indexed by the font spinner position and must hold at least one font, since
 * index 0 is the fallback.
 */
package com.miteren.whiteboard.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.InflateException;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.miteren.fdsdk.utill.Util;
import com.miteren.whiteboard.R;
import com.miteren.whiteboard.adapter.FontListAdapter;
import com.miteren.whiteboard.setting.Settings;

/**
 * Formatting dialog whose state is kept in static fields. Values picked in one dialog, apart from
 * the colour and the underline, become the starting point for the next show() in the same
 * process; those two start from Settings, as confirmed last. Calling show() again replaces
 * customDialog and mListener, so only the latest dialog and listener are reachable.
 */
public class GetFormatedTextDialogAdvance {

    static String tag = "GetFormatedTextDialogAdvance";

    /**
     * Value Util.convertPixelsToDp returns for fontSize; it is what the preview passes to
     * setTextSize, and it is recomputed whenever the size spinner reports a position.
     */
    static float fontSizeDefault;


    /**
     * Typeface shown in the preview; the bold, italic and font-spinner handlers all reapply it, so
     * it must be loaded before any of them run.
     */
    static Typeface fontType;

    static int color = Settings.globalColor;
    static int fontSize = 40;
    /**
     * Spinner positions index this array and each entry is parsed with Integer.parseInt, so
     * entries must stay integer strings; position 2 gives "40", which matches the starting
     * fontSize.
     */
    static String[] fontSizeList = {"20","30","40","50", "60", "80", "100", "120", "150", "200"};
    static String textUnderLine = Settings.globalTextUnderLine;
    /**
     * 0 means normal, 1 bold, 2 italic; it is a single value, so bold and italic are never
     * returned together.
     */
    static int fontStyle = 0;

    static boolean isUnderLine = false;
    static boolean isBold = false;
    static boolean isItalic = false;

    /**
     * Both positions are read from Settings only when the class is first loaded; after that they
     * keep the last spinner choice, even one made in a cancelled dialog.
     */
    static int fontSpinnerTypeFacePosition = Settings.globalFontSpinnerTypeFacePosition;
    static int fontSpinnerTextSizePosition = Settings.globalFontSpinnerTextSizePosition;
    /**
     * Always an element of Settings.fontIds, either the spinner's choice or the first font; it is
     * what the listener receives as the chosen font.
     */
    public static int fontResourceId = Settings.fontIds[0];

    static Dialog customDialog;


    private static OnTextChangedListener mListener;
    /**
     * Name of the private SharedPreferences file that the OK button writes to.
     */
    public final static String MyPREFERENCES = "MyPrefs";

    /**
     * Receives, on OK, the typed text, the colour int, the size as the integer from fontSizeList
     * rather than the converted value, fontStyle from 0 to 2, "normal" or an underline tag, and a
     * font resource id.
     */
    public interface OnTextChangedListener {
        void onTextChanged(String text, int color, int fontSize, int fontStyle, String textUnderLine, int fontResourceId);
    }


    public static void show(final Activity activity, String title, String message, OnTextChangedListener listener) {
        mListener = listener;


        // The preview opens at the size chosen in the previous dialog; the size spinner
        // recalculates this once it reports its stored position.
        fontSizeDefault  = Util.convertPixelsToDp(fontSize, activity.getBaseContext());

        try {
            // A stored position outside Settings.fontIds, or a font that cannot be loaded, lands
            // in the catch below.
            fontType = ResourcesCompat.getFont(activity, Settings.fontIds[Settings.globalFontSpinnerTypeFacePosition]);

        } catch (Exception e) {
            e.printStackTrace();
            // fall back to the first font
            fontType = ResourcesCompat.getFont(activity, Settings.fontIds[0]);
        }


        customDialog = new Dialog(activity);
        // requestWindowFeature must come before setContentView or the platform throws; dropping
        // the title leaves the layout as the whole dialog.
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.closeOptionsMenu();

        try {
            // A transparent window background lets the layout's own background and shape show; a
            // failure here only costs that look, so it is logged and setup continues.
            customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        customDialog.setContentView(R.layout.text_editor_dialog);

        EditText editText =  null;
        Spinner fontSizeSpinner = null, fontTypeSpinner = null;
        Button color_Button1 = null, color_Button2 = null, color_Button3 = null, color_Button4 = null, color_Button5 = null, color_Button6 = null, color_Button7 = null, color_Button8 = null, color_Button9 = null, color_Button10 = null, color_Button11 = null, color_Button12 = null;
        Button boldButton = null, italicButton = null, underLineButton = null;

        try {

            editText = (EditText) customDialog.findViewById(R.id.text_editor_dialog_edit_text);
            fontSizeSpinner = (Spinner) customDialog.findViewById(R.id.text_editor_dialog_font_size);
            fontTypeSpinner = (Spinner) customDialog.findViewById(R.id.text_editor_dialog_font_type);
            color_Button1 = (Button) customDialog.findViewById(R.id.text__editor_dialog_color_btn1);
            color_Button2 = (Button) customDialog.findViewById(R.id.text_editor_dialog_color_btn2);
            color_Button3 = (Button) customDialog.findViewById(R.id.text_editor_dialog_color_btn3);
            color_Button4 = (Button) customDialog.findViewById(R.id.text_editor_dialog_color_btn4);
            color_Button5 = (Button) customDialog.findViewById(R.id.text_editor_dialog_color_btn5);
            color_Button6 = (Button) customDialog.findViewById(R.id.text_editor_dialog_color_btn6);
            color_Button7 = (Button) customDialog.findViewById(R.id.text_editor_dialog_color_btn7);
            color_Button8 = (Button) customDialog.findViewById(R.id.text_editor_dialog_color_btn8);
            color_Button9 = (Button) customDialog.findViewById(R.id.text_editor_dialog_color_btn9);
            color_Button10 = (Button) customDialog.findViewById(R.id.text_editor_dialog_color_btn10);
            color_Button11 = (Button) customDialog.findViewById(R.id.text_editor_dialog_color_btn11);
            color_Button12 = (Button) customDialog.findViewById(R.id.text_editor_dialog_color_btn12);

            boldButton = (Button) customDialog.findViewById(R.id.text_editor_boldText);
            italicButton = (Button) customDialog.findViewById(R.id.text_editor_italicText);
            underLineButton = (Button) customDialog.findViewById(R.id.text_editor_underLineText);

        } catch (InflateException e) {
            // detached stand-ins so the setup below can still run
            editText = new EditText(activity);
            fontTypeSpinner = new Spinner(activity);
            // One Spinner serves both roles here, so the font-type adapter and listener set later
            // replace the size ones on it.
            fontSizeSpinner = fontTypeSpinner;
            color_Button1 = new Button(activity);
            color_Button2 = color_Button1;
            color_Button3 = color_Button1;
            color_Button4 = color_Button1;
            color_Button5 = color_Button1;
            color_Button6 = color_Button1;
            color_Button7 = color_Button1;
            color_Button8 = color_Button1;
            color_Button9 = color_Button1;
            color_Button10 = color_Button1;
            color_Button11 = color_Button1;
            color_Button12 = color_Button1;
            boldButton = new Button(activity);
            italicButton = boldButton;
            underLineButton = boldButton;

        }


        // The preview and the colour returned both start from Settings.globalColor, so a colour
        // picked in a cancelled dialog is not returned by the next one.
        color = Settings.globalColor;
        editText.setTextColor(color);
        editText.setTextSize(fontSizeDefault);

        // "normal" means no underline; any other value means underlined. setPaintFlags replaces
        // all flags, so the underline mode drops ANTI_ALIAS_FLAG and the normal mode drops the
        // underline. textUnderLine starts from the saved value, as the preview does.
        textUnderLine = Settings.globalTextUnderLine;
        if (Settings.globalTextUnderLine.equals("normal")) {
            editText.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
            isUnderLine = false;
        } else {
            editText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            isUnderLine = true;
        }

        // fontStyle survives from the last dialog, confirmed or not. Style 0 clears both toggles,
        // 1 and 2 each set only their own flag, and any other value leaves the preview's typeface
        // and both flags as they are.
        if (fontStyle == 0) {
            editText.setTypeface(fontType, Typeface.NORMAL);
            fontStyle = 0;
            isBold = false;
            isItalic = false;
        } else if (fontStyle == 1) {
            editText.setTypeface(fontType, Typeface.BOLD);
            fontStyle = 1;
            isBold = true;
        } else if (fontStyle == 2) {
            editText.setTypeface(fontType, Typeface.ITALIC);
            fontStyle = 2;
            isItalic = true;
        }


        EditText finalEditText = editText;
        // One listener serves all fifteen buttons and tells them apart by view id, so a new button
        // in the layout needs both a case here and a setOnClickListener call below.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {

                    case R.id.text__editor_dialog_color_btn1:
                        // The button's tag must be a string Color.parseColor accepts, such as
                        // "#FF0000"; a missing or malformed tag makes the click throw. The choice
                        // changes only the preview and the static colour until OK.
                        color = Color.parseColor(v.getTag().toString());
                        finalEditText.setTextColor(color);
                        break;

                    case R.id.text_editor_dialog_color_btn2:
                        color = Color.parseColor(v.getTag().toString());
                        finalEditText.setTextColor(color);
                        break;

                    case R.id.text_editor_dialog_color_btn3:
                        color = Color.parseColor(v.getTag().toString());
                        finalEditText.setTextColor(color);
                        break;

                    case R.id.text_editor_dialog_color_btn4:
                        color = Color.parseColor(v.getTag().toString());
                        finalEditText.setTextColor(color);
                        break;

                    case R.id.text_editor_dialog_color_btn5:
                        color = Color.parseColor(v.getTag().toString());
                        finalEditText.setTextColor(color);
                        break;

                    case R.id.text_editor_dialog_color_btn6:
                        color = Color.parseColor(v.getTag().toString());
                        finalEditText.setTextColor(color);
                        break;

                    case R.id.text_editor_dialog_color_btn7:
                        color = Color.parseColor(v.getTag().toString());
                        finalEditText.setTextColor(color);
                        break;

                    case R.id.text_editor_dialog_color_btn8:
                        color = Color.parseColor(v.getTag().toString());
                        finalEditText.setTextColor(color);
                        break;

                    case R.id.text_editor_dialog_color_btn9:
                        color = Color.parseColor(v.getTag().toString());
                        finalEditText.setTextColor(color);
                        break;

                    case R.id.text_editor_dialog_color_btn10:
                        color = Color.parseColor(v.getTag().toString());
                        finalEditText.setTextColor(color);
                        break;

                    case R.id.text_editor_dialog_color_btn11:
                        color = Color.parseColor(v.getTag().toString());
                        finalEditText.setTextColor(color);
                        break;

                    case R.id.text_editor_dialog_color_btn12:
                        color = Color.parseColor(v.getTag().toString());
                        finalEditText.setTextColor(color);
                        break;



                    // Bold and italic share fontStyle, so the last press wins: bold then italic
                    // gives fontStyle 2 and an italic preview while isBold stays true, so the next
                    // bold press takes this first branch and sets NORMAL and 0.
                    case R.id.text_editor_boldText:
                        if (isBold) {
                            finalEditText.setTypeface(fontType, Typeface.NORMAL);
                            fontStyle = 0;
                            isBold = false;
                        } else {
                            finalEditText.setTypeface(fontType, Typeface.BOLD);
                            fontStyle = 1;
                            isBold = true;
                        }
                        break;

                    case R.id.text_editor_italicText:
                        if (isItalic) {
                            finalEditText.setTypeface(fontType, Typeface.NORMAL);
                            fontStyle = 0;
                            isItalic = false;
                        } else {
                            finalEditText.setTypeface(fontType, Typeface.ITALIC);
                            fontStyle = 2;
                            isItalic = true;
                        }
                        break;


                    case R.id.text_editor_underLineText:
                        // Turning underline on stores the underline button's own tag, which
                        // becomes Settings.globalTextUnderLine on OK; turning it off stores
                        // "normal".
                        if (isUnderLine) {
                            finalEditText.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
                            textUnderLine = "normal";
                            isUnderLine = false;
                        } else {
                            finalEditText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                            textUnderLine = v.getTag().toString();
                            isUnderLine = true;
                        }
                        break;
                }
            }
        };
        color_Button1.setOnClickListener(clickListener);
        color_Button2.setOnClickListener(clickListener);
        color_Button3.setOnClickListener(clickListener);
        color_Button4.setOnClickListener(clickListener);
        color_Button5.setOnClickListener(clickListener);
        color_Button6.setOnClickListener(clickListener);
        color_Button7.setOnClickListener(clickListener);
        color_Button8.setOnClickListener(clickListener);
        color_Button9.setOnClickListener(clickListener);
        color_Button10.setOnClickListener(clickListener);
        color_Button11.setOnClickListener(clickListener);
        color_Button12.setOnClickListener(clickListener);

        boldButton.setOnClickListener(clickListener);
        italicButton.setOnClickListener(clickListener);
        underLineButton.setOnClickListener(clickListener);

        // Adapter positions are indexes into fontSizeList, so a stored fontSpinnerTextSizePosition
        // only makes sense below ten.
        fontSizeSpinner.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, fontSizeList));
        fontSizeSpinner.setSelection(fontSpinnerTextSizePosition);

        fontSizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                fontSpinnerTextSizePosition = position;
                // Example: position 5 gives "80", so fontSize becomes 80 and the preview takes the
                // converted value of 80. Android also reports the initial selection, so this runs
                // once after the dialog opens as well.
                fontSize = Integer.parseInt(fontSizeList[position]);
                fontSizeDefault  = Util.convertPixelsToDp(fontSize, activity.getBaseContext());
                finalEditText.setTextSize(fontSizeDefault);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The adapter gets the preview's text as it is now, before anything is typed, and it
        // receives Settings.fontIds, the same array the listener below reads by position.
        fontTypeSpinner.setAdapter(new FontListAdapter(activity, R.layout.font_list_item, Settings.fontIds, editText.getText().toString()));
        fontTypeSpinner.setSelection(fontSpinnerTypeFacePosition);
        fontTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                fontSpinnerTypeFacePosition = position;
                try {
                    // Indexing and loading share one try, so a bad position and an unloadable font
                    // both leave fontResourceId and fontType at the first font.
                    fontResourceId = Settings.fontIds[position];
                    fontType = ResourcesCompat.getFont(activity, fontResourceId);
                } catch (Exception e){
                    e.printStackTrace();
                    // fall back to the first font
                    fontResourceId = Settings.fontIds[0];
                    fontType = ResourcesCompat.getFont(activity, fontResourceId);
                }

                // This overload passes no style, so it does not reapply fontStyle to the new font;
                // fontStyle itself is untouched and is still what OK returns.
                finalEditText.setTypeface(fontType);
                finalEditText.setTextSize(fontSizeDefault);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The label uses fontResourceId as set by the most recent font-spinner callback so far, or
        // the first font before any, which need not be the font loaded from Settings above.
        Typeface tp=ResourcesCompat.getFont(activity, fontResourceId);
        TextView tv = (TextView)customDialog.findViewById(R.id.enterText);
        tv.setTypeface(tp);


        // The editor is created once here and reused by every OK press of this dialog.
        SharedPreferences pref = activity.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();


        Button yesButton = (Button) customDialog.findViewById(R.id.btn_yes);
        yesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String text = finalEditText.getText().toString();

                // Each Settings field is set in memory and also written under a key of the same
                // name; commit() writes synchronously, so the values are stored before the
                // listener runs.
                Settings.globalColor = color;
                editor.putInt("globalColor", color);
                Settings.globalTextUnderLine = textUnderLine;
                editor.putString("globalTextUnderLine", textUnderLine);
                Settings.globalFontSpinnerTypeFacePosition = fontSpinnerTypeFacePosition;
                editor.putInt("globalFontSpinnerTypeFacePosition", fontSpinnerTypeFacePosition);
                Settings.globalFontSpinnerTextSizePosition = fontSpinnerTextSizePosition;
                editor.putInt("globalFontSpinnerTextSizePosition", fontSpinnerTextSizePosition);
                editor.commit();

                // The listener already sees the new Settings values; an empty text is passed on as
                // it is.
                mListener.onTextChanged(text, color, fontSize, fontStyle, textUnderLine, fontResourceId);
                customDialog.dismiss();
            }
        });
        Button noButton = (Button) customDialog.findViewById(R.id.btn_no);
        noButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel leaves Settings and the preferences untouched; only the static fields
                // keep the choices made.
                customDialog.dismiss();
            }
        });

        customDialog.show();
    }
}

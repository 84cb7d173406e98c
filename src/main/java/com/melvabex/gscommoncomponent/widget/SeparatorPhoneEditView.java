/*
 * A number-only EditText that shows a phone number as groups of 3, 4 and 4 digits split by spaces,
 * capped at 13 characters. onTextChanged records the net change in length. When text grew,
 * afterTextChanged rebuilds it into formattedText, writes it back with setText and moves the
 * cursor by the separators gained or lost before it. getPhoneCode returns the text with spaces
 * removed.
 */
package com.melvabex.gscommoncomponent.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class SeparatorPhoneEditView extends AppCompatEditText implements TextWatcher {

    public final int maxLength = 13;
    public final char separator = ' ';

    /**
     * Inserted minus removed characters of the latest edit, set by onTextChanged before
     * afterTextChanged reads it.
     */
    public int lastChangeCount;
    public StringBuilder formattedText = new StringBuilder();


    public SeparatorPhoneEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        requestFocus();
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        addTextChangedListener(this);
    }

    /**
     * 根据已经输入的内容构造新的字符串，在长度为3、8的位置插入空格分隔，再setText()进EditText
     */
    @Override
    public void afterTextChanged(Editable editable) {
        // Deletions and same-length replacements are not reformatted. The equality check stops the
        // nested call that setText triggers.
        if (lastChangeCount <= 0 || TextUtils.equals(editable, formattedText.toString())) {
            return;
        }

        formattedText.delete(0, formattedText.length());
        int curPos = getSelectionStart();
        // Existing spaces are dropped and new ones added once the built length reaches 3 or 8, so
        // "13812345678" becomes "138 1234 5678".
        for (int i = 0, lenght = editable.length(); i < lenght; i ++) {
            char c = editable.charAt(i);
            if (c != separator) {
                formattedText.append(c);
            }
            if (isSeparatorPosition(formattedText.length()))
                formattedText.append(separator);
        }

        // Cuts any characters past the 13-character limit.
        if (formattedText.length() > maxLength)
            formattedText.delete(maxLength, formattedText.length());
        // The cursor position was read before setText, which replaces the text and its selection.
        int shift = computeCursorShift(editable, curPos);
        setText(formattedText.toString());
        // Clamped so the cursor never passes the end of the new text.
        setSelection(Math.min(curPos + shift, formattedText.length()));
    }

    public String getPhoneCode() {
        Editable editable = getText();
        if (editable == null) {
            return null;
        }
        return editable.toString().replace(String.valueOf(separator), "");
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // A paste of four characters gives 4, a backspace gives -1, and replacing one character
        // with one gives 0.
        lastChangeCount = count - before;
    }

    /**
     * 计算光标的后移量：比较[0,curPos)内原内容与新字符串的分隔符差异
     */
    private int computeCursorShift(Editable editable, int curPos) {
        int shift = 0, pos = 0;
        int lengthA = editable.length();
        int lengthB = formattedText.length();
        int lengthMin = Math.min(lengthA, lengthB);
        // Compares only the characters before the cursor. Pasting "1381" leaves the cursor at 4;
        // position 3 holds '1' in the old text and a space in "138 1", so the shift is +1 and the
        // cursor lands at 5.
        while (pos < lengthMin && pos <= curPos - 1) {
            char a = editable.charAt(pos);
            char b = formattedText.charAt(pos);
            if (a == separator && b != separator) {
                shift--;
            } else if (a != separator && b == separator) {
                shift++;
            }
            pos++;
        }
        return shift;
    }

    private boolean isSeparatorPosition(int position) {
        return (position == 3 || position ==  8);
    }

    /**
     * Like the two-argument constructor, this requests focus, sets numeric input and the length
     * filter, and registers the view as its own watcher.
     */
    public SeparatorPhoneEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}

/*
 * A span that carries tag data (text, tag, extra, type, subType, color and range) through an
 * editor's text without changing how the text is drawn or measured. The editor reads its fields to
 * color, split and delete tags.
 */
package app.convenience.weight.editor;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class TagSpan extends MetricAffectingSpan implements Serializable {
    public String text;
    public int color;
    /**
     * Boxed, so the value stays null until set. Reading it as an int while it is still null
     * throws.
     */
    public Integer start;
    public Integer end;
    public int type; // 0 文字

    public TagSpan(String text) {
        this.text = text;
    }

    public TagSpan(String text, int color) {
        this.text = text;
        this.color = color;
    }

    public String tag;

    public String extra;

    public int subType;

    /**
     * Parameter order differs between constructors: this one takes the tag first and the text
     * third, while the five-argument one with a subType takes the text first.
     */
    public TagSpan(String tag, String extra, String text, int type) {
        this.tag = tag;
        this.extra = extra;
        this.text = text;
        this.type = type;
    }

    public TagSpan(String tag, String extra, int color, String text, int type) {
        this.tag = tag;
        this.extra = extra;
        this.text = text;
        this.type = type;
        this.color = color;
    }

    public TagSpan(String text, String tag, String extra, int type, int subType) {
        this.tag = tag;
        this.extra = extra;
        this.text = text;
        this.type = type;
        this.subType = subType;
    }

    /**
     * Left empty, so the span changes no paint state and acts only as a marker.
     */
    @Override
    public void updateDrawState(TextPaint textPaint) {
    }

    @Override
    public void updateMeasureState(@NonNull TextPaint textPaint) {
    }

    public Integer getEnd() {
        return end;
    }

    public String getTag() {
        return tag;
    }

    public String getExtra() {
        return extra;
    }

    public int getSubType() {
        return subType;
    }

    public String getText() {
        return text;
    }

    public int getColor() {
        return color;
    }

    public Integer getStart() {
        return start;
    }

    public int getType() {
        return type;
    }

    public void setEnd(Integer end) {
        this.end = end;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setStart(Integer start) {
        this.start = start;
    }

    public void setType(int type) {
        this.type = type;
    }
}

/*
 * Concrete Diary tile binding: it holds the layout's four views (a LinearLayout root, an image and
 * two texts) and fills them from the diary. Two bits in mDirtyFlags drive rebinding: 0x1 is set by
 * setDiary and 0x2 by invalidateAll. Since the constructor calls invalidateAll, a first pass runs
 * before any diary is supplied. In executeBindings the flags are read and zeroed under the lock.
 * When either bit is set, the diary's title, description, image and background color are read and
 * sent to Utils.loadImage and the text setters.
 */
package com.drametia.cucumber.pulseofthenation.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.drametia.cucumber.pulseofthenation.BR;
import com.drametia.cucumber.pulseofthenation.model.dashboard.Diary;

public class RowActivityTileDiaryBindingImpl extends RowActivityTileDiaryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;

    /**
     * The -1 is replaced with 0x2 by invalidateAll in the constructor before any pass can read it.
     */
    private long mDirtyFlags = -1L;
    public RowActivityTileDiaryBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the number of bound views, matching array slots 0 to 3 read by the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private RowActivityTileDiaryBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No local observable fields are registered, and onFieldChange always answers false.
        super(bindingComponent, root, 0);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment wipes a pending 0x1, but 0x2 on its own satisfies the 0x3 test,
                // so all four diary fields are still reread.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id but BR.diary yields false, telling the caller this binding has no such variable.
        // Passing something other than a Diary for BR.diary fails the cast with
        // ClassCastException.
        if (BR.diary == variableId) {
            setDiary((Diary) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDiary(@Nullable Diary Diary) {
        // mDiary is written first so the pass triggered by the rebind request below sees the new
        // diary.
        this.mDiary = Diary;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.diary);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing in one locked block means a setDiary during the pass leaves its own
        // bit for a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String diaryDescription = null;
        java.lang.String diaryBackgroundColor = null;
        boolean diaryBackgroundColorNullTrue = false;
        java.lang.String diaryTitle = null;
        java.lang.String diaryBackgroundColorNullTrueDiaryBackgroundColor = null;
        boolean diaryBackgroundColorNull = false;
        com.drametia.cucumber.pulseofthenation.model.dashboard.Diary diary = mDiary;
        java.lang.String diaryBackgroundImg = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null diary leaves description, title, image and color null; the null color
                // then takes the fallback below.
                if (diary != null) {
                    // read diary.description
                    diaryDescription = diary.getDescription();
                    // read diary.backgroundColor
                    diaryBackgroundColor = diary.getBackgroundColor();
                    // read diary.title
                    diaryTitle = diary.getTitle();
                    // read diary.backgroundImg
                    diaryBackgroundImg = diary.getBackgroundImg();
                }


                // read diary.backgroundColor == null
                diaryBackgroundColorNull = (diaryBackgroundColor) == (null);
            if((dirtyFlags & 0x3L) != 0) {
                if(diaryBackgroundColorNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {

                        // read diary.backgroundColor == null ? true : false
                        diaryBackgroundColorNullTrue = (diaryBackgroundColorNull) ? (true) : (false);
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {



                // fall back to a grey tint when the diary has no background color
                diaryBackgroundColorNullTrueDiaryBackgroundColor = ((diaryBackgroundColorNullTrue) ? ("#636466") : (diaryBackgroundColor));
        }
        // Example: a diary with backgroundColor and backgroundImg both set passes both unchanged
        // to loadImage, since the null check fails and the diary's own color is used.
        if ((dirtyFlags & 0x3L) != 0) {

            com.drametia.cucumber.pulseofthenation.utils.Utils.loadImage(this.mboundView1, diaryBackgroundImg, diaryBackgroundColorNullTrueDiaryBackgroundColor);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, diaryTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, diaryDescription);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

/*
 * Holds typed references to the views of the player_languages_list layout: a FrameLayout root with
 * an audio section and a subtitle section. Each section is a LinearLayout container holding a
 * RecyclerView. All inflate and bind overloads lead to DataBindingUtil or to the tag-checking
 * bind(View, DataBindingComponent). The constructor fills the five fields from the mapped slot
 * array in index order, then requests one rebind. With no variables or observables, the dirty-flag
 * cycle only sets and clears bit 0x1.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnemex.smartphone.R;

/**
 * The player's audio and subtitle panel, included in the player layout; PlaybackSettingsViewModel finds its views by id.
 */
public class PlayerLanguagesListBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The audio pair takes slots 1 and 2 and the subtitle pair slots 3 and 4. The root stays
        // at slot 0.
        sViewsWithIds.put(R.id.audiosContainer, 1);
        sViewsWithIds.put(R.id.audiosList, 2);
        sViewsWithIds.put(R.id.subtitlesContainer, 3);
        sViewsWithIds.put(R.id.subtitlesList, 4);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout audiosContainer;
    @NonNull
    public final android.support.v7.widget.RecyclerView audiosList;
    @NonNull
    public final android.widget.FrameLayout languagesContainer;
    @NonNull
    public final android.widget.LinearLayout subtitlesContainer;
    @NonNull
    public final android.support.v7.widget.RecyclerView subtitlesList;

    public PlayerLanguagesListBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 5 slots are the root plus the four ids. Each slot is cast to its field's type, so a type
        // change in the layout fails here with ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.languagesContainer = (android.widget.FrameLayout) bindings[0];
        // Only the root's tag is cleared here. setRootTag then links the root to this binding.
        this.languagesContainer.setTag(null);
        this.audiosContainer = (android.widget.LinearLayout) bindings[1];
        this.audiosList = (android.support.v7.widget.RecyclerView) bindings[2];
        this.subtitlesContainer = (android.widget.LinearLayout) bindings[3];
        this.subtitlesList = (android.support.v7.widget.RecyclerView) bindings[4];
        setRootTag(root);
        // Narrows the all-ones initial flags to bit 0x1, so hasPendingBindings is true until the
        // first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only one bit is needed, since no expression writes to any of the five views.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A non-zero flag is the only pending state, because the layout includes no other
            // bindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The layout declares no variables, so no id is taken.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The pass writes nothing to the views. It only resets the flags.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // batch finished
    }

    @NonNull
    public static PlayerLanguagesListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PlayerLanguagesListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<PlayerLanguagesListBinding>inflate(inflater, R.layout.player_languages_list, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static PlayerLanguagesListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PlayerLanguagesListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then lets bind check the root's tag.
        return bind(inflater.inflate(R.layout.player_languages_list, null, false), bindingComponent);
    }

    @NonNull
    public static PlayerLanguagesListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PlayerLanguagesListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the player_languages_list tag. Any other view, tagged or not, throws
        // RuntimeException.
        if (!"layout/player_languages_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PlayerLanguagesListBinding(bindingComponent, view);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}

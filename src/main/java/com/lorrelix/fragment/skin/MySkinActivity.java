/*
 * Lists downloaded skins in a vertical RecyclerView, filled once at creation from
 * KeyboardSkinManager.getDownloadedSkins. A row tap saves that skin and closes with RESULT_OK.
 * Each row's delete button removes the skin's folder and zip, then drops the row. The empty-state
 * text is shown whenever the list has no items, checked at creation and after every delete.
 */
package com.lorrelix.fragment.skin;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorrelix.baselibrary.base.BaseActivity;
import com.lorrelix.baselibrary.utils.DeviceUtil;
import com.lorrelix.softkeyboard.skin.KeyboardSkinManager;
import com.lorrelix.softkeyboard.skin.Skin;
import com.lorrelix.softkeyboard.turkey.R;

import java.io.File;

/** The downloaded skins: a tap applies one, delete removes its files (the default skin takes over a deleted current one). */
public class MySkinActivity extends BaseActivity {
    private BaseQuickAdapter<Skin, BaseViewHolder> adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin_grid);
        ((TextView) findViewById(R.id.skin_grid_title)).setText(R.string.my_skin_title);
        RecyclerView list = findViewById(R.id.skin_grid_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Nothing here reloads the list after this call, so it changes only when delete removes a
        // row.
        adapter = new BaseQuickAdapter<Skin, BaseViewHolder>(R.layout.item_my_skin, KeyboardSkinManager.getDownloadedSkins(this)) {
            @Override
            protected void convert(BaseViewHolder helper, Skin skin) {
                helper.setText(R.id.skin_title, skin.getTitle());
                // The listener captures this row's skin, not its position, so delete looks up the
                // row's index again at click time.
                helper.getView(R.id.my_skin_delete).setOnClickListener(v -> delete(skin));
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> {
            // getItem uses the current position, so rows shifted up by an earlier delete still map
            // to the right skin.
            KeyboardSkinManager.saveSkin(this, adapter.getItem(position));
            setResult(RESULT_OK);
            finish();
        });
        list.setAdapter(adapter);
        TextView empty = findViewById(R.id.skin_grid_empty);
        empty.setText(R.string.my_skin_empty);
        empty.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void delete(Skin skin) {
        // Deletes the skin's folder from getSkinPath, then the archive named after the skin under
        // the skin root. For a skin named blue, that archive is root + "blue.zip".
        String dir = KeyboardSkinManager.getSkinPath(this, skin);
        DeviceUtil.deleteFile(new File(dir));
        new File(DeviceUtil.getSkinRootPath(this) + skin.getName() + ".zip").delete();
        Skin current = KeyboardSkinManager.getCurrentSkin();
        // The skin in use is matched by name, not by identity. Only when it is the deleted skin is
        // the saved skin replaced with null.
        if (current != null && skin.getName().equals(current.getName())) {
            KeyboardSkinManager.saveSkin(this, null);
        }
        // Finds the row by indexOf on the skin object, because earlier deletes may have shifted
        // positions since this row was bound.
        adapter.remove(adapter.getData().indexOf(skin));
        findViewById(R.id.skin_grid_empty).setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
        // Set while the screen stays open, so the caller learns of the change when the user
        // leaves.
        setResult(RESULT_OK);
    }
}

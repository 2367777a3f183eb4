/*
 * The presenter loads the locally saved skins and hands them to showSkins, and a two-column grid
 * shows them. An entry with no name is drawn as the "add" tile. Tapping a skin applies it and
 * opens the input test, the edit button reopens the editor on that skin, and the add tile opens an
 * empty editor.
 */
package com.lorrelix.customskin.me;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorrelix.baselibrary.base.BaseActivity;
import com.lorrelix.baselibrary.utils.toast.ToastUtils;
import com.lorrelix.customskin.CustomSkinActivity;
import com.lorrelix.customskin.CustomSkinEvent;
import com.lorrelix.softkeyboard.skin.KeyboardSkinManager;
import com.lorrelix.softkeyboard.skin.Skin;
import com.lorrelix.softkeyboard.turkey.R;
import com.lorrelix.softkeyboard.view.InputTestActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/** The saved custom skins after the "add" tile: a tap applies a skin, "Edit" reopens it in the editor. */
public class MyCustomSkinActivity extends BaseActivity implements MySkinContract.MySkinView {
    private final MyCustomSkinPresenter presenter = new MyCustomSkinPresenter(this);
    private final BaseQuickAdapter<Skin, BaseViewHolder> adapter = new BaseQuickAdapter<Skin, BaseViewHolder>(R.layout.item_my_custom_skin) {
        @Override
        protected void convert(BaseViewHolder helper, Skin skin) {
            // A null name marks the add tile. It has no preview and no edit button.
            boolean add = skin.getName() == null;
            ImageView preview = helper.getView(R.id.my_skin_preview);
            // Reads the preview.png that PlainSkinCreator writes in the skin's folder.
            preview.setImageBitmap(add ? null : BitmapFactory.decodeFile(skin.getCustomSkinPath() + "/preview.png"));
            helper.setText(R.id.my_skin_title, add ? getString(R.string.cs_add) : skin.getTitle());
            helper.setGone(R.id.my_skin_edit, !add);
            // The edit button is routed to the child-click listener, not the item click.
            helper.addOnClickListener(R.id.my_skin_edit);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_custom_skin);
        RecyclerView list = findViewById(R.id.my_skin_list);
        list.setLayoutManager(new GridLayoutManager(this, 2));
        list.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> onSkinClick(adapter.getData().get(position)));
        // Reopens the editor with the skin's folder name. This list finishes, and a later save
        // opens it again fresh.
        adapter.setOnItemChildClickListener((a, view, position) -> {
            startActivity(new Intent(this, CustomSkinActivity.class).putExtra(CustomSkinActivity.EXTRA_SKIN, adapter.getData().get(position).getName()));
            finish();
        });
        presenter.loadLocalSkins();
        // When opened with the pull-up extra, the input test starts at once.
        if (getIntent().getBooleanExtra(CustomSkinLauncherKt.getPullUpExtraKey(), false)) {
            InputTestActivity.startFrom(this, "custom_save");
        }
    }

    private void onSkinClick(Skin skin) {
        if (skin.getName() == null) {
            startActivity(new Intent(this, CustomSkinActivity.class));
            finish();
            return;
        }
        // Same steps as saving in the editor: the skin becomes the keyboard's, and listeners hear
        // CustomSkinEvent before the input test opens.
        KeyboardSkinManager.saveSkin(this, skin);
        KeyboardSkinManager.onSkinUnzipped(skin.getCustomSkinPath());
        EventBus.getDefault().post(new CustomSkinEvent());
        InputTestActivity.startFrom(this, "custom_skin");
    }

    @Override
    public void showSkins(@NonNull List<? extends Skin> skins) {
        // Copied into a new ArrayList because the adapter takes a List<Skin>, not the wildcard
        // list given here.
        adapter.setNewData(new ArrayList<>(skins));
    }

    @Override
    public void showError(@NonNull String msg) {
        ToastUtils.showToast(this, msg);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity is torn down.
        presenter.onDestroy();
        super.onDestroy();
    }
}

package vn.rallerel.batterydoctor.batterysaver;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import vn.rallerel.batterydoctor.batterysaver.adapter.BookMarkAdapter;
import vn.rallerel.batterydoctor.batterysaver.interfaces.EncryptButtonAccessCallback;
import vn.rallerel.batterydoctor.batterysaver.model.Bookmark;
import vn.rallerel.batterydoctor.batterysaver.utils.DataUtils;
import vn.rallerel.batterydoctor.batterysaver.utils.Pref;
import vn.rallerel.batterydoctor.batterysaver.view.GeneralDialogCreation;

/**
 * Lists the bookmarks; a tap opens the folder browser there, the row menu renames or removes one.
 */
public class BookMarkActivity extends AppCompatActivity implements BookMarkAdapter.OnItemClickListener {
    private BookMarkAdapter bookMarkAdapter;
    private TextView tvEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_mark);
        Pref.init(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.bookmarks);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvEmpty = findViewById(R.id.tv_empty);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        bookMarkAdapter = new BookMarkAdapter(this, new ArrayList<Bookmark>());
        bookMarkAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(bookMarkAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        ArrayList<Bookmark> bookmarks = DataUtils.getInstance().getBooks();
        bookMarkAdapter.notifyData(bookmarks);
        tvEmpty.setVisibility(bookmarks.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setItemClickListener(Bookmark bookmark) {
        Intent intent = new Intent(this, FileStoreageActivity.class);
        intent.putExtra(FileStoreageActivity.EXTRA_PATH, bookmark.getUrl());
        startActivity(intent);
    }

    @Override
    public void setItemDeleteListener(Bookmark bookmark) {
        DataUtils.getInstance().removeBook(bookmark);
        refresh();
    }

    @Override
    public void setItemEditListener(final int pos) {
        EditText editText = new EditText(this);
        editText.setSingleLine(true);
        editText.setText(DataUtils.getInstance().getBooks().get(pos).getTitle());
        GeneralDialogCreation.textDialog(this, R.string.rename, editText, new EncryptButtonAccessCallback() {
            @Override
            public void onButtonPressed(String name) {
                DataUtils.getInstance().renameBook(pos, name.trim());
                refresh();
            }
        });
    }
}

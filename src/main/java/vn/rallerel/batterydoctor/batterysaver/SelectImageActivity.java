package vn.rallerel.batterydoctor.batterysaver;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import vn.rallerel.batterydoctor.batterysaver.adapter.FolderAdapter;
import vn.rallerel.batterydoctor.batterysaver.constant.Constans;
import vn.rallerel.batterydoctor.batterysaver.helper.AlbumLoaderRunnable;
import vn.rallerel.batterydoctor.batterysaver.helper.ImageDuplicateLoaderRunnable;
import vn.rallerel.batterydoctor.batterysaver.helper.ImageLargeLoaderRunnable;
import vn.rallerel.batterydoctor.batterysaver.model.AlbumImage;
import vn.rallerel.batterydoctor.batterysaver.model.Image;
import vn.rallerel.batterydoctor.batterysaver.model.Photo;

/**
 * Image picker: lists the albums (a tap returns its paths and name), and opens the large and the duplicate photos.
 */
public class SelectImageActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView tvEmpty;
    private TextView tvLargeImage;
    private TextView tvDuplicateImage;
    private FolderAdapter folderAdapter;
    private ArrayList<AlbumImage> albumImages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_image);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.images);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initIdView();
        initView();
        initActionView();
        loadAlbums();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initIdView() {
        recyclerView = findViewById(R.id.recycler_view);
        progressBar = findViewById(R.id.progress);
        tvEmpty = findViewById(R.id.tv_empty);
        tvLargeImage = findViewById(R.id.tv_large_image);
        tvDuplicateImage = findViewById(R.id.tv_duplicate_image);
    }

    private void initView() {
        folderAdapter = new FolderAdapter(this, albumImages);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(folderAdapter);
    }

    private void initActionView() {
        folderAdapter.setOnItemClickListener(new FolderAdapter.OnItemClickListener() {
            @Override
            public void setItemClickListener(AlbumImage albumImage) {
                ArrayList<String> listImage = new ArrayList<>();
                for (Image image : albumImage.getImages()) {
                    listImage.add(image.getPath());
                }
                Intent intent = new Intent();
                intent.putStringArrayListExtra("listImage", listImage);
                intent.putExtra("folderName", albumImage.getName());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        tvLargeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
                new Thread(new ImageLargeLoaderRunnable(SelectImageActivity.this, new ImageLargeLoaderRunnable.OnImageLoaderRunable() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(ArrayList<Photo> photos) {
                        openPhotos(LargeImageActivity.class, "largeImages", photos, Constans.REQUEST_CODE_LARGE_IMAGE);
                    }

                    @Override
                    public void onError() {
                        showError();
                    }
                })).start();
            }
        });

        tvDuplicateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
                new Thread(new ImageDuplicateLoaderRunnable(SelectImageActivity.this, new ImageDuplicateLoaderRunnable.OnImageLoaderRunable() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(ArrayList<Photo> photos) {
                        // The loader hands on every image: only those with a twin go to the screen.
                        openPhotos(DuplicateImageActivity.class, "duplicateImages", findDuplicates(photos),
                                Constans.REQUEST_CODE_DUPLICATE_IMAGE);
                    }

                    @Override
                    public void onError() {
                        showError();
                    }
                })).start();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Photos may have been deleted there: the albums are read again.
        if (requestCode == Constans.REQUEST_CODE_LARGE_IMAGE || requestCode == Constans.REQUEST_CODE_DUPLICATE_IMAGE) {
            loadAlbums();
        }
    }

    private void loadAlbums() {
        progressBar.setVisibility(View.VISIBLE);
        new Thread(new AlbumLoaderRunnable(this, new AlbumLoaderRunnable.OnListennerLoadAbumble() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(final ArrayList<AlbumImage> result) {
                fillAlbums(result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        albumImages = result;
                        folderAdapter.notifyData(albumImages);
                        progressBar.setVisibility(View.GONE);
                        tvEmpty.setVisibility(albumImages.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }

            @Override
            public void onError(String message) {
                showError();
            }
        })).start();
    }

    /**
     * The loader gives album ids and names only: each album gets the images of its bucket, newest first.
     */
    private void fillAlbums(ArrayList<AlbumImage> albums) {
        HashMap<Long, AlbumImage> byId = new HashMap<>();
        for (AlbumImage album : albums) {
            byId.put(album.getId(), album);
        }
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.BUCKET_ID},
                "mime_type like ? OR mime_type like ? OR mime_type like ? ",
                Constans.TYPE_IMAGE, MediaStore.Images.ImageColumns.DATE_MODIFIED + " desc");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            AlbumImage album = byId.get(cursor.getLong(1));
            if (album != null) {
                album.getImages().add(new Image(cursor.getString(0)));
            }
        }
        cursor.close();
    }

    /**
     * Photos whose content another photo has too: grouped by size, then by MD5 of the content, each group of two or
     * more kept together.
     */
    private ArrayList<Photo> findDuplicates(ArrayList<Photo> photos) {
        LinkedHashMap<Long, ArrayList<Photo>> bySize = new LinkedHashMap<>();
        for (Photo photo : photos) {
            if (!bySize.containsKey(photo.getSize())) {
                bySize.put(photo.getSize(), new ArrayList<Photo>());
            }
            bySize.get(photo.getSize()).add(photo);
        }
        ArrayList<Photo> duplicates = new ArrayList<>();
        for (ArrayList<Photo> sameSize : bySize.values()) {
            if (sameSize.size() < 2) {
                continue;
            }
            LinkedHashMap<String, ArrayList<Photo>> byHash = new LinkedHashMap<>();
            for (Photo photo : sameSize) {
                String hash = md5(photo.getPath());
                if (hash == null) {
                    continue;
                }
                if (!byHash.containsKey(hash)) {
                    byHash.put(hash, new ArrayList<Photo>());
                }
                byHash.get(hash).add(photo);
            }
            for (ArrayList<Photo> sameContent : byHash.values()) {
                if (sameContent.size() >= 2) {
                    duplicates.addAll(sameContent);
                }
            }
        }
        return duplicates;
    }

    /**
     * MD5 of the file's content as hex, or null when it cannot be read.
     */
    private static String md5(String path) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(path);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            return new BigInteger(1, digest.digest()).toString(16);
        } catch (IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void openPhotos(final Class<?> screen, final String key, final ArrayList<Photo> photos, final int requestCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                Intent intent = new Intent(SelectImageActivity.this, screen);
                intent.putExtra(key, photos);
                startActivityForResult(intent, requestCode);
            }
        });
    }

    private void showError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(SelectImageActivity.this, R.string.failed, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

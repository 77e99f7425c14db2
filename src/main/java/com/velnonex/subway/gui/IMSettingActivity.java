/*
 * Handles an avatar change as a chain: pickImage opens the system picker, onActivityResult reads
 * the chosen image into uploadData and starts the upload-token request, and later listeners carry
 * it through the upload and the address update, with onResult ending the task. uploadData and
 * uploadKey are set before the token request and hold the latest choice.
 */
package com.velnonex.subway.gui;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnonex.subway.BaseActivity;
import com.velnonex.subway.R;
import com.velnonex.subway.analyzer.ResultListener;
import com.velnonex.subway.analyzer.UpdateUserMessageAnalyzer;
import com.velnonex.subway.analyzer.UploadTokenAnalyzer;
import com.velnonex.subway.database.DatabaseManager;
import com.velnonex.subway.image.ImageOptions;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 聊天头像：显示当前头像，选一张图片后取上传令牌、上传（IconUploadResultListener），
 * 再把地址更新到服务器（updateAnalyzer，结果回到 onResult）。uploadCount 是进行中的任务数。
 */
public class IMSettingActivity extends BaseActivity implements ResultListener {

	int uploadCount = 0;
	View progressView;
	/**
	 * Holds the whole image in memory and is replaced by each new pick.
	 */
	byte[] uploadData;
	String uploadKey;
	UpdateUserMessageAnalyzer updateAnalyzer;
	ImageLoader imageLoader;
	ImageView avatarView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onCreateView();
		setOnBackActionBar(R.string.imsetting_title, R.layout.layout_actionbar_noright);
	}

	@Override
	public void onCreateView() {
		setContentView(R.layout.activity_imsetting);
		avatarView = (ImageView) findViewById(R.id.activity_imsetting_avatar);
		progressView = findViewById(R.id.activity_imsetting_progress);
		imageLoader = ImageLoader.getInstance();
		ContentValues user = DatabaseManager.getInstance(this).getUser();
		// Without a stored user, null is passed as the image URI.
		imageLoader.displayImage(user == null ? null : user.getAsString("url"), avatarView,
				ImageOptions.getInstance().getPortraitOptions(false));
	}

	/** 选择头像（布局里 avatar 的点击） */
	public void pickImage(View view) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		// Request code 1 is the only one onActivityResult accepts.
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or an empty result returns without starting a task.
		if (requestCode != 1 || resultCode != RESULT_OK || data == null || data.getData() == null)
			return;
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Copies the stream in chunks of up to 4096 bytes until read reports its end.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			uploadData = out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			// A failed read shows a toast and starts no task, so uploadCount and the progress view
			// keep their values.
			Toast.makeText(this, R.string.upload_icon_fail, Toast.LENGTH_SHORT).show();
			return;
		}
		// A millisecond timestamp keeps each key distinct between picks; IMLoginActivity builds
		// the image address from it.
		uploadKey = "portrait_" + System.currentTimeMillis();
		// 上传任务：取令牌到上传结束（IconUploadCompleteListener 结束它）
		uploadCount++;
		progressView.setVisibility(View.VISIBLE);
		UploadTokenAnalyzer tokenAnalyzer = new UploadTokenAnalyzer(this);
		tokenAnalyzer.setOnCompleteListener(new IconUploadResultListener(this));
		tokenAnalyzer.createRequest();
	}

	/** 头像地址更新到服务器的结果：结束这个任务 */
	@Override
	public void onResult(Object result) {
		// The result is posted as message 0 to a new IconUploadProgressHandler rather than handled
		// inline.
		new IconUploadProgressHandler(this).sendEmptyMessage(0);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home)
			finish();
		return super.onOptionsItemSelected(item);
	}

}

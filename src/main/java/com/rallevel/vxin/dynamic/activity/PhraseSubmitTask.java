/*
 * Background task that publishes the text post of a DynamicReleasePhrase. doInBackground reads the
 * activity's fields and returns the server reply as a string. onSuccess passes that reply to
 * handleResult, which shows the outcome, finishes the activity on success and clears the
 * activity's submitting flag.
 */
package com.rallevel.vxin.dynamic.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.rallevel.vxin.common.view.LoadingTask;
import com.rallevel.vxin.dynamic.service.PostRequestBuilder;

class PhraseSubmitTask extends LoadingTask {

	final DynamicReleasePhrase phrase;

	PhraseSubmitTask(DynamicReleasePhrase dynamicReleasePhrase, Context context) {
		super(context);
		phrase = dynamicReleasePhrase;
	}

	@Override
	public void onSuccess(Object result) {
		String resultString = (String) result;
		handleResult(resultString);
	}

	public void handleResult(String result) {
		// A null or empty reply counts as a failure and re-enables submitting.
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(phrase.mContext, "发布失败，请稍后再试", Toast.LENGTH_SHORT).show();
			phrase.submitting = false;
		} else {
			// Success is recognised by a fixed word appearing anywhere in the reply text.
			if (result.contains("成功")) {
				Toast.makeText(phrase.mContext, "动态发布成功", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				// RESULT_OK tells the caller a post was published.
				phrase.setResult(Activity.RESULT_OK, intent);
				phrase.finish();
			} else {
				Toast.makeText(phrase.mContext, "发布失败，请稍后再试", Toast.LENGTH_SHORT).show();
			}
			phrase.submitting = false;
		}
	}

	@Override
	public Object doInBackground() {
		return executeAndNotify();
	}

	public String executeAndNotify() {
		int toType = phrase.toType;
		PostRequestBuilder builder = PostRequestBuilder.create();
		// Fields are joined in the order tagThree, tagOne, tagTwo; later an empty string is passed
		// just before the content.
		String typeTag = builder.joinFields(phrase.tagThree, phrase.tagOne, phrase.tagTwo);
		String content = phrase.contentEdit.getText().toString();
		String result = builder.publishPost(phrase.mContext,
			phrase.netAddress,
			toType,
			phrase.postId,
			phrase.contentType,
			DynamicReleasePhrase.userName,
			phrase.sort,
			typeTag,
			phrase.mentionList,
			"",
			content);
		return result;
	}
}

package it.zenreno.togglestatuswidget.ui;

import android.os.AsyncTask;

/**
 * The background-task shape the app's dialogs and helpers use: execute(params) runs
 * onPreExecute on the main thread, doInBackground on a worker, then onPostExecute (and
 * onProgressUpdate for published progress) on the main thread. It is android.os.AsyncTask with
 * the callbacks public, as the subclasses declare them.
 */
@SuppressWarnings("deprecation")
public abstract class SourceAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	@Override
	public abstract Result doInBackground(Params... params);

	@Override
	public void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	public void onPostExecute(Result result) {
		super.onPostExecute(result);
	}

	@Override
	public void onProgressUpdate(Progress... values) {
		super.onProgressUpdate(values);
	}
}

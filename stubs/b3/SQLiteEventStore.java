// Stand-in for a library internal type (CameraX / Material / emoji2 / Play services / datatransport; not served): only what MultiplexedCallback calls.
package b3;

import android.database.sqlite.SQLiteDatabase;

public class SQLiteEventStore implements EventStore {
	public static class Config {
		public long eventCleanUpAge;
	}

	public final Object wallClock;
	public final Config config = new Config();
	private final SQLiteDatabase db;

	public SQLiteEventStore(SQLiteDatabase db, d3.Clock wallClock, long eventCleanUpAge) {
		this.db = db;
		this.wallClock = wallClock;
		this.config.eventCleanUpAge = eventCleanUpAge;
	}

	public SQLiteDatabase getDb() {
		return db;
	}
}

package media.datasource;

import com.alrebex.playercommon.exoplayer2.upstream.DataSource;
import com.alrebex.playercommon.exoplayer2.upstream.HttpDataSource;

/** Returns the {@link DataSource} created by the given {@link HttpDataSource.Factory}. */
public final class DataSourceDefaults {
  public static DataSource createDataSource(HttpDataSource.Factory factory) {
    return factory.createDataSource();
  }
}

/*
 * Wraps a byte array as a Glide resource whose size is the array length.
 */
package buffer;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

public class ByteArrayResource implements Resource<byte[]> {

  private final byte[] bytes;

  public ByteArrayResource(byte[] data) {
    // A null array throws here at construction, so get never returns null.
    bytes = Preconditions.checkNotNull(data);
  }

  @Override
  public void recycle() {
    // Do nothing.
  }

  @Override
  @NonNull
  public byte[] get() {
    return bytes;
  }

  @Override
  public int getSize() {
    // The size in bytes is the array length, the figure Glide uses for memory cache accounting.
    return bytes.length;
  }

  @Override
  @NonNull
  public Class<byte[]> getResourceClass() {
    return byte[].class;
  }
}

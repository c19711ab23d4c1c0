/*
 * A Glide decoder that turns a File into a File resource unchanged, ignoring the requested size
 * and options.
 */
package file.loader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.file.FileResource;

import java.io.File;

public class FileLoaderFactory implements ResourceDecoder<File,File> {
  @Override
  public Resource<File>
  decode(@NonNull File file, int width, int height, @NonNull Options options) {
    return new FileResource(file);
  }

  @Override
  public boolean handles(@NonNull File file, @NonNull Options options) {
    // Claims every file, so Glide never skips this decoder for a File source.
    return true;
  }
}

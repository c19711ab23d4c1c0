package file.loader;

import androidx.annotation.P_2;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.File;

/**
 * Decoder that hands back the source file itself, ignoring requested size and options, and accepts
 * every input.
 */
public class FileLoaderFactory implements ResourceDecoder<File,File> {
  @Override
  public Resource<File>
  decode(@P_2 File file, int width, int height, @P_2 Options options) {
    return new FileFetcher(file);
  }

  @Override
  public boolean handles(@P_2 File file, @P_2 Options options) {
    return true;
  }
}

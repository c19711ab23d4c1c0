/*
 * Decodes a QR code from a binarized image. It either runs the full detector or, when the
 * PURE_BARCODE hint key is present, samples an upright, margin-free code directly. Pure mode finds
 * the outermost dark pixels, takes the module size from the top-left finder pattern, and reads one
 * bit per module. Both paths feed one shared Decoder. The decoded text is wrapped in a Result with
 * its corner points, which are empty in pure mode, plus optional metadata.
 */
package qrcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.qrcode.decoder.Decoder;
import com.google.zxing.qrcode.decoder.QRCodeDecoderMetaData;
import com.google.zxing.qrcode.detector.Detector;

import java.util.List;
import java.util.Map;

public class QRCodeReader implements Reader {
    /**
     * A shared zero-length array used as the result points in pure mode, where no corner positions
     * are known.
     */
    private static final ResultPoint[] EMPTY_POINTS = new ResultPoint[0];
    private final Decoder decoder = new Decoder();

    /**
     * Reads an unrotated, border-free code straight from the bitmap. It finds the outer black
     * corners, estimates the module size, then samples one pixel per module. Throws NotFoundException if the
     * bounds are missing, empty or not square.
     */
    private static BitMatrix extractPureBits(BitMatrix image) throws NotFoundException {
        int[] leftTopBlack = image.getTopLeftOnBit();
        int[] rightBottomBlack = image.getBottomRightOnBit();
        if (leftTopBlack == null || rightBottomBlack == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        // The module size is measured from the finder pattern that starts at the top-left dark
        // pixel.
        float moduleSize = moduleSize(leftTopBlack, image);
        int top = leftTopBlack[1];
        int bottom = rightBottomBlack[1];
        int left = leftTopBlack[0];
        int right = rightBottomBlack[0];
        if (left >= right || top >= bottom) {
            throw NotFoundException.getNotFoundInstance();
        }
        int height = bottom - top;
        // The code must be square: clip the right edge to match the height
        if (height != right - left && (right = left + height) >= image.getWidth()) {
            throw NotFoundException.getNotFoundInstance();
        }
        // Spans are inclusive, so left 10 and right 109 cover 100 pixels, which gives 25 modules
        // at a module size of 4.0.
        int matrixWidth = Math.round(((right - left) + 1) / moduleSize);
        int matrixHeight = Math.round((height + 1) / moduleSize);
        if (matrixWidth <= 0 || matrixHeight <= 0) {
            throw NotFoundException.getNotFoundInstance();
        }
        if (matrixHeight != matrixWidth) {
            throw NotFoundException.getNotFoundInstance();
        }
        // Sampling starts half a module in so each read lands near a module's center. At module
        // size 4 the nudge is 2, so the first column is sampled at left + 2.
        int nudge = (int) (moduleSize / 2.0f);
        int sampleTop = top + nudge;
        int sampleLeft = left + nudge;
        // This is how far the last sample column would land past the right edge. For 25 modules of
        // 4.0 starting at 12, the last column is 12 + 96 = 108, one pixel short of 109, so nothing
        // moves. An overshoot of at most nudge shifts sampling left, and a larger one rejects the
        // image.
        int overshootX = (((int) ((matrixWidth - 1) * moduleSize)) + sampleLeft) - right;
        if (overshootX > 0) {
            if (overshootX > nudge) {
                throw NotFoundException.getNotFoundInstance();
            }
            sampleLeft -= overshootX;
        }
        // The same check applies to the bottom row, where a small overshoot shifts sampling up.
        int overshootY = (((int) ((matrixHeight - 1) * moduleSize)) + sampleTop) - bottom;
        if (overshootY > 0) {
            if (overshootY > nudge) {
                throw NotFoundException.getNotFoundInstance();
            }
            sampleTop -= overshootY;
        }
        BitMatrix bits = new BitMatrix(matrixWidth, matrixHeight);
        for (int y = 0; y < matrixHeight; y++) {
            // Each position is computed from the module index and truncated, so rounding error
            // does not build up along a row.
            int offsetY = ((int) (y * moduleSize)) + sampleTop;
            for (int x = 0; x < matrixWidth; x++) {
                if (image.get(((int) (x * moduleSize)) + sampleLeft, offsetY)) {
                    bits.set(x, y);
                }
            }
        }
        return bits;
    }

    /**
     * Returns the average module width. It walks diagonally from the top-left dark pixel across
     * the finder pattern's five bands, which are dark, light, dark, light and dark at 1, 1, 3, 1
     * and 1 modules wide, 7 in total.
     */
    private static float moduleSize(int[] leftTopBlack, BitMatrix image) throws NotFoundException {
        int height = image.getHeight();
        int width = image.getWidth();
        int x = leftTopBlack[0];
        int y = leftTopBlack[1];
        int transitions = 0;
        boolean inBlack = true;
        // Walk the diagonal until five color changes have been crossed
        while (x < width && y < height) {
            if (inBlack != image.get(x, y)) {
                transitions++;
                // The fifth change is the exit from the outer dark band, 7 modules from the start.
                // A walk from x 10 to a fifth change at x 38 gives 28 / 7 = 4.0.
                if (transitions == 5) {
                    break;
                }
                inBlack = !inBlack;
            }
            x++;
            y++;
        }
        // Reaching an image edge before the fifth change means no full finder pattern lies on the
        // diagonal.
        if (x == width || y == height) {
            throw NotFoundException.getNotFoundInstance();
        }
        return (x - leftTopBlack[0]) / 7.0f;
    }

    @Override // com.google.zxing.Reader
    public final Result decode(BinaryBitmap image, Map<DecodeHintType, ?> map) throws NotFoundException, ChecksumException, FormatException {
        DecoderResult decoderResult;
        ResultPoint[] points;
        // Only the presence of the PURE_BARCODE key matters, not its value, and a null map uses
        // detection.
        if (map == null || !map.containsKey(DecodeHintType.PURE_BARCODE)) {
            // The detector returns the sampled module grid along with the located pattern points.
            DetectorResult detectorResult = new Detector(image.getBlackMatrix()).detect(map);
            decoderResult = this.decoder.decode(detectorResult.getBits(), map);
            points = detectorResult.getPoints();
        } else {
            decoderResult = this.decoder.decode(extractPureBits(image.getBlackMatrix()), map);
            points = EMPTY_POINTS;
        }
        // Mirrored codes are flagged in the decoder metadata, and the points are then reordered to
        // match the mirrored reading.
        if (decoderResult.getOther() instanceof QRCodeDecoderMetaData) {
            ((QRCodeDecoderMetaData) decoderResult.getOther()).applyMirroredCorrection(points);
        }
        Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), points, BarcodeFormat.QR_CODE);
        List<byte[]> byteSegments = decoderResult.getByteSegments();
        // Byte segments and the error-correction level are attached only when the decoder supplied
        // them.
        if (byteSegments != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        String errorCorrectionLevel = decoderResult.getECLevel();
        if (errorCorrectionLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, errorCorrectionLevel);
        }
        // Structured append sequence and parity are added only when hasStructuredAppend() is true.
        if (decoderResult.hasStructuredAppend()) {
            result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE, decoderResult.getStructuredAppendSequenceNumber());
            result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_PARITY, decoderResult.getStructuredAppendParity());
        }
        return result;
    }

    /**
     * Returns the reader's own decoder instance.
     */
    public final Decoder getDecoder() {
        return this.decoder;
    }

    /**
     * Empty because the reader keeps no per-image state.
     */
    @Override // com.google.zxing.Reader
    public void reset() {
    }

    @Override // com.google.zxing.Reader
    public Result decode(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException {
        return decode(image, null);
    }
}

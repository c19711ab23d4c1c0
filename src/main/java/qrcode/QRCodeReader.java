package qrcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.h_2;
import com.google.zxing.m_2;
import com.google.zxing.qrcode.decoder.Decoder;
import com.google.zxing.qrcode.decoder.QRCodeDecoderMetaData;
import com.google.zxing.qrcode.detector.Detector;

import java.util.List;
import java.util.Map;

import z0.g_2;

public class QRCodeReader implements Reader {
    private static final ResultPoint[] EMPTY_POINTS = new ResultPoint[0];
    private final Decoder decoder = new Decoder();

    /**
     * Reads an unrotated, border-free code straight from the bitmap. It finds the outer black
     * corners, estimates the module size, then samples one pixel per module. Throws m_2 if the
     * bounds are missing, empty or not square.
     */
    private static z0.b_2 extractPureBits(z0.b_2 image) throws m_2 {
        int[] leftTopBlack = image.n();
        int[] rightBottomBlack = image.h();
        if (leftTopBlack == null || rightBottomBlack == null) {
            throw m_2.a();
        }
        float moduleSize = moduleSize(leftTopBlack, image);
        int top = leftTopBlack[1];
        int bottom = rightBottomBlack[1];
        int left = leftTopBlack[0];
        int right = rightBottomBlack[0];
        if (left >= right || top >= bottom) {
            throw m_2.a();
        }
        int height = bottom - top;
        // The code must be square: clip the right edge to match the height
        if (height != right - left && (right = left + height) >= image.o()) {
            throw m_2.a();
        }
        // Counts are inclusive of both edge pixels. For example, left 0, right 208 and a module of
        // 10 gives round(209 / 10) = 21 modules.
        int matrixWidth = Math.round(((right - left) + 1) / moduleSize);
        int matrixHeight = Math.round((height + 1) / moduleSize);
        if (matrixWidth <= 0 || matrixHeight <= 0) {
            throw m_2.a();
        }
        // A QR symbol has as many rows as columns, so differing counts mean this is not a pure
        // code.
        if (matrixHeight != matrixWidth) {
            throw m_2.a();
        }
        // Moves each sample half a module in, toward the module centre. A 10 px module gives a
        // nudge of 5.
        int nudge = (int) (moduleSize / 2.0f);
        int sampleTop = top + nudge;
        int sampleLeft = left + nudge;
        // This is how far the last sample column would land past the right edge. Up to one nudge
        // is pulled back; more than that means the module size does not fit.
        int overshootX = (((int) ((matrixWidth - 1) * moduleSize)) + sampleLeft) - right;
        if (overshootX > 0) {
            if (overshootX > nudge) {
                throw m_2.a();
            }
            sampleLeft -= overshootX;
        }
        int overshootY = (((int) ((matrixHeight - 1) * moduleSize)) + sampleTop) - bottom;
        if (overshootY > 0) {
            if (overshootY > nudge) {
                throw m_2.a();
            }
            sampleTop -= overshootY;
        }
        z0.b_2 bits = new z0.b_2(matrixWidth, matrixHeight);
        for (int y = 0; y < matrixHeight; y++) {
            int offsetY = ((int) (y * moduleSize)) + sampleTop;
            for (int x = 0; x < matrixWidth; x++) {
                if (image.f(((int) (x * moduleSize)) + sampleLeft, offsetY)) {
                    bits.s(x, y);
                }
            }
        }
        return bits;
    }

    /**
     * Estimates the module size from the finder pattern at the top left. Starting on black, its
     * five runs (1:1:3:1:1) end at the fifth colour change, 7 modules along the diagonal. For
     * example, 21 px gives 3.0.
     */
    private static float moduleSize(int[] leftTopBlack, z0.b_2 image) throws m_2 {
        int height = image.j();
        int width = image.o();
        int x = leftTopBlack[0];
        int y = leftTopBlack[1];
        int transitions = 0;
        boolean inBlack = true;
        // Walk the diagonal until five color changes have been crossed
        while (x < width && y < height) {
            if (inBlack != image.f(x, y)) {
                transitions++;
                if (transitions == 5) {
                    break;
                }
                inBlack = !inBlack;
            }
            x++;
            y++;
        }
        // Hitting the image edge first means the pattern never finished, so no size can be taken.
        if (x == width || y == height) {
            throw m_2.a();
        }
        return (x - leftTopBlack[0]) / 7.0f;
    }

    @Override // com.google.zxing.Reader
    public final Result decode(BinaryBitmap image, Map<DecodeHintType, ?> map) throws h_2, m_2 {
        z0.e_2 decoderResult;
        ResultPoint[] points;
        // Only the presence of the PURE_BARCODE key matters; its value is ignored. The detector
        // path returns corner points, while the pure path returns none.
        if (map == null || !map.containsKey(DecodeHintType.PURE_BARCODE)) {
            g_2 detectorResult = new Detector(image.b()).detect(map);
            decoderResult = this.decoder.decode(detectorResult.a(), map);
            points = detectorResult.b();
        } else {
            decoderResult = this.decoder.decode(extractPureBits(image.b()), map);
            points = EMPTY_POINTS;
        }
        if (decoderResult.f() instanceof QRCodeDecoderMetaData) {
            ((QRCodeDecoderMetaData) decoderResult.f()).applyMirroredCorrection(points);
        }
        Result result = new Result(decoderResult.j(), decoderResult.g(), points, BarcodeFormat.QR_CODE);
        List<byte[]> byteSegments = decoderResult.a();
        if (byteSegments != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        String errorCorrectionLevel = decoderResult.b();
        if (errorCorrectionLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, errorCorrectionLevel);
        }
        // Structured append sequence and parity are added only when k() is true.
        if (decoderResult.k()) {
            result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE, decoderResult.i());
            result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_PARITY, decoderResult.h());
        }
        return result;
    }

    public final Decoder getDecoder() {
        return this.decoder;
    }

    @Override // com.google.zxing.Reader
    public void reset() {
    }

    @Override // com.google.zxing.Reader
    public Result decode(BinaryBitmap image) throws h_2, m_2 {
        return decode(image, null);
    }
}

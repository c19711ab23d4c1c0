/*
 * Encodes a string as a QR code and scales it into a bit matrix at least as large as requested.
 * encode checks its inputs, reads optional error-correction and margin hints, and passes the
 * encoded code to renderResult, which enlarges each module by a whole-number factor and centers
 * the result.
 */
package qrcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;

import java.util.Map;

public final class QRCodeWriter implements Writer {
    private static final int DEFAULT_MARGIN = 4;

    private static BitMatrix renderResult(QRCode code, int width, int height, int quietZone) {
        int nextX;
        ByteMatrix input = code.getMatrix();
        if (input == null) {
            throw new IllegalStateException();
        }
        int inputWidth = input.getWidth();
        int inputHeight = input.getHeight();
        int quietZoneTotal = quietZone << 1;
        int qrWidth = inputWidth + quietZoneTotal;
        int qrHeight = inputHeight + quietZoneTotal;
        // A request of 0, or one smaller than the code plus its margins, grows to that size, so
        // the scale factor is at least 1.
        int outputWidth = Math.max(width, qrWidth);
        int outputHeight = Math.max(height, qrHeight);
        // The factor is the largest whole number that fits both axes. A 21-module code with margin
        // 4 is 29 wide, so a 200 by 200 request gives 200 / 29 = 6.
        int multiple = Math.min(outputWidth / qrWidth, outputHeight / qrHeight);
        // Centering uses the code without its margins. In the example, (200 - 126) / 2 = 37, so
        // the code starts at pixel 37 and the surrounding border stays as unset bits.
        int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;
        int outputY = (outputHeight - (inputHeight * multiple)) / 2;
        BitMatrix output = new BitMatrix(outputWidth, outputHeight);
        int inputY = 0;
        while (inputY < inputHeight) {
            int outputX = leftPadding;
            int inputX = 0;
            while (inputX < inputWidth) {
                // Only dark modules, with value 1, set bits, and the column advances by one scaled
                // module either way.
                if (input.get(inputX, inputY) == 1) {
                    output.setRegion(outputX, outputY, multiple, multiple);
                    nextX = outputX;
                } else {
                    nextX = outputX;
                }
                inputX++;
                outputX = nextX + multiple;
            }
            inputY++;
            outputY += multiple;
        }
        return output;
    }

    @Override // com.google.zxing.Writer
    public BitMatrix encode(String str, BarcodeFormat format, int width, int height) throws WriterException {
        return encode(str, format, width, height, null);
    }

    @Override // com.google.zxing.Writer
    public BitMatrix encode(String str, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> map) throws WriterException {
        int quietZone = 4;
        if (str.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }
        if (format != BarcodeFormat.QR_CODE) {
            throw new IllegalArgumentException("Can only encode QR_CODE, but got ".concat(String.valueOf(format)));
        }
        // Negative sizes are rejected, while 0 is allowed and means the smallest size that fits.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Requested dimensions are too small: " + width + 'x' + height);
        }
        // The defaults are level L and a 4-module margin. Hints are read through toString, so an
        // enum or its name both work, but an unknown level name or a non-numeric margin throws.
        ErrorCorrectionLevel errorCorrectionLevel = ErrorCorrectionLevel.L;
        if (map != null) {
            EncodeHintType errorCorrectionHint = EncodeHintType.ERROR_CORRECTION;
            if (map.containsKey(errorCorrectionHint)) {
                errorCorrectionLevel = ErrorCorrectionLevel.valueOf(map.get(errorCorrectionHint).toString());
            }
            EncodeHintType marginHint = EncodeHintType.MARGIN;
            if (map.containsKey(marginHint)) {
                quietZone = Integer.parseInt(map.get(marginHint).toString());
            }
        }
        // The whole hint map also goes to the encoder, which reads its own hints from it.
        return renderResult(Encoder.encode(str, errorCorrectionLevel, map), width, height, quietZone);
    }
}

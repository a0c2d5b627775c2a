/*
 * Encrypts a file to an OpenPGP public key, and decrypts such files back to a file or to a string.
 * encryptFile writes nested streams (literal data inside ZIP compression inside the encrypted
 * packet, optionally armored) and closes them from inner to outer. Both decrypt entry points open
 * the input and delegate to decrypt. That method finds the session-key entry matching a key in the
 * given secret ring, unwraps the optional compression layer and copies the literal data out.
 */
package com.midetor.gisxy.collector.PGPUtil;

import org.spongycastle.bcpg.ArmoredOutputStream;
import org.spongycastle.bcpg.CompressionAlgorithmTags;
import org.spongycastle.bcpg.SymmetricKeyAlgorithmTags;
import org.spongycastle.openpgp.PGPCompressedData;
import org.spongycastle.openpgp.PGPCompressedDataGenerator;
import org.spongycastle.openpgp.PGPEncryptedDataGenerator;
import org.spongycastle.openpgp.PGPEncryptedDataList;
import org.spongycastle.openpgp.PGPException;
import org.spongycastle.openpgp.PGPLiteralData;
import org.spongycastle.openpgp.PGPPrivateKey;
import org.spongycastle.openpgp.PGPPublicKey;
import org.spongycastle.openpgp.PGPPublicKeyEncryptedData;
import org.spongycastle.openpgp.PGPPublicKeyRing;
import org.spongycastle.openpgp.PGPSecretKey;
import org.spongycastle.openpgp.PGPSecretKeyRingCollection;
import org.spongycastle.openpgp.PGPUtil;
import org.spongycastle.openpgp.bc.BcPGPObjectFactory;
import org.spongycastle.openpgp.bc.BcPGPPublicKeyRingCollection;
import org.spongycastle.openpgp.operator.bc.BcKeyFingerprintCalculator;
import org.spongycastle.openpgp.operator.bc.BcPBESecretKeyDecryptorBuilder;
import org.spongycastle.openpgp.operator.bc.BcPGPDataEncryptorBuilder;
import org.spongycastle.openpgp.operator.bc.BcPGPDigestCalculatorProvider;
import org.spongycastle.openpgp.operator.bc.BcPublicKeyDataDecryptorFactory;
import org.spongycastle.openpgp.operator.bc.BcPublicKeyKeyEncryptionMethodGenerator;
import org.spongycastle.util.io.Streams;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.util.Iterator;

/**
 * OpenPGP file encryption on Spongy Castle: a file is compressed and encrypted (AES-256) to the first
 * encryption key of a public key ring, and decrypted with the matching secret key of a secret key
 * ring, unlocked by the project key password.
 */
public class RxPGPUtils {

    /** Password of the project's secret key (res/raw/data_private). */
    public static char[] getKeyPassword() {
        return "Collector-Project-2024".toCharArray();
    }

    public static void encryptFile(String inputFileName, String outputFileName, InputStream publicKeyIn,
                                   boolean armor, boolean withIntegrityCheck)
            throws NoSuchProviderException, IOException, PGPException {
        // The key is read before the output file is created, so a key ring with no encryption key
        // fails without touching the output.
        PGPPublicKey encKey = readPublicKey(publicKeyIn);
        OutputStream out = new BufferedOutputStream(new FileOutputStream(outputFileName));
        try {
            if (armor)
                out = new ArmoredOutputStream(out);
            PGPEncryptedDataGenerator encGen = new PGPEncryptedDataGenerator(
                    new BcPGPDataEncryptorBuilder(SymmetricKeyAlgorithmTags.AES_256)
                            .setWithIntegrityPacket(withIntegrityCheck).setSecureRandom(new SecureRandom()));
            encGen.addMethod(new BcPublicKeyKeyEncryptionMethodGenerator(encKey));
            // A non-null buffer makes the generator write partial-length packets, so the input
            // size need not be known in advance; 1 << 16 is 65536 bytes.
            OutputStream encOut = encGen.open(out, new byte[1 << 16]);
            PGPCompressedDataGenerator comData = new PGPCompressedDataGenerator(CompressionAlgorithmTags.ZIP);
            PGPUtil.writeFileToLiteralData(comData.open(encOut), PGPLiteralData.BINARY, new File(inputFileName),
                    new byte[1 << 16]);
            // Closing from the innermost stream outwards lets each layer write its trailing
            // packets before the layer wrapping it finishes. Closing out first would truncate the
            // message.
            comData.close();
            encOut.close();
        } finally {
            // When armor is set, out holds the armored wrapper here, so closing it also ends the
            // armor block.
            out.close();
        }
    }

    public static void decryptFile(String inputFileName, String outputFileName, InputStream secretKeyIn,
                                   char[] password) throws Exception {
        InputStream in = new FileInputStream(inputFileName);
        OutputStream out = new BufferedOutputStream(new FileOutputStream(outputFileName));
        try {
            decrypt(in, out, secretKeyIn, password);
        } catch (Exception e) {
            // leave no partial plain file behind
            out.close();
            new File(outputFileName).delete();
            throw e;
        } finally {
            in.close();
            out.close();
        }
    }

    /** The decrypted content of an encrypted file, read as UTF-8 text. */
    public static String loadEncryptFileContent(String inputFileName, InputStream secretKeyIn, char[] password)
            throws Exception {
        InputStream in = new FileInputStream(inputFileName);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // The whole plaintext is kept in memory and decoded as UTF-8 only after decryption and
            // the integrity check succeed.
            decrypt(in, out, secretKeyIn, password);
        } finally {
            in.close();
        }
        return new String(out.toByteArray(), "UTF-8");
    }

    private static PGPPublicKey readPublicKey(InputStream in) throws IOException, PGPException {
        BcPGPPublicKeyRingCollection rings = new BcPGPPublicKeyRingCollection(PGPUtil.getDecoderStream(in));
        Iterator<PGPPublicKeyRing> ringIt = rings.getKeyRings();
        while (ringIt.hasNext()) {
            Iterator<PGPPublicKey> keyIt = ringIt.next().getPublicKeys();
            while (keyIt.hasNext()) {
                PGPPublicKey key = keyIt.next();
                // Key rings and keys are scanned in file order and the first key usable for
                // encryption wins, so a signing-only primary key is passed over in favour of its
                // encryption subkey.
                if (key.isEncryptionKey())
                    return key;
            }
        }
        throw new PGPException("公钥中没有可用于加密的密钥");
    }

    private static void decrypt(InputStream in, OutputStream out, InputStream secretKeyIn, char[] password)
            throws IOException, PGPException {
        BcPGPObjectFactory factory = new BcPGPObjectFactory(PGPUtil.getDecoderStream(in));
        Object o = factory.nextObject();
        // the first object might be a PGP marker packet
        PGPEncryptedDataList encList = o instanceof PGPEncryptedDataList ? (PGPEncryptedDataList) o
                : (PGPEncryptedDataList) factory.nextObject();
        // nextObject returns null at end of input, so an empty file is reported here as not
        // encrypted.
        if (encList == null)
            throw new PGPException("不是加密文件");
        PGPSecretKeyRingCollection secretRings = new PGPSecretKeyRingCollection(
                PGPUtil.getDecoderStream(secretKeyIn), new BcKeyFingerprintCalculator());

        PGPPublicKeyEncryptedData encData = null;
        PGPPrivateKey privateKey = null;
        Iterator<?> it = encList.getEncryptedDataObjects();
        // A message can carry one session-key entry per recipient. The loop stops at the first
        // entry whose key ID is in the secret ring, leaving encData on that entry. A wrong
        // password makes extractPrivateKey throw.
        while (privateKey == null && it.hasNext()) {
            encData = (PGPPublicKeyEncryptedData) it.next();
            PGPSecretKey secretKey = secretRings.getSecretKey(encData.getKeyID());
            if (secretKey != null)
                privateKey = secretKey.extractPrivateKey(
                        new BcPBESecretKeyDecryptorBuilder(new BcPGPDigestCalculatorProvider()).build(password));
        }
        if (privateKey == null)
            throw new PGPException("文件不是用本工程的密钥加密的");

        Object message = new BcPGPObjectFactory(encData.getDataStream(new BcPublicKeyDataDecryptorFactory(privateKey))).nextObject();
        // Compression is optional in a message, so the literal data is either the first object or
        // the first object inside the compressed packet.
        if (message instanceof PGPCompressedData)
            message = new BcPGPObjectFactory(((PGPCompressedData) message).getDataStream()).nextObject();
        if (!(message instanceof PGPLiteralData))
            throw new PGPException("加密文件中没有文件数据");
        Streams.pipeAll(((PGPLiteralData) message).getInputStream(), out);
        // The integrity packet can only be checked after the whole stream has been read, so the
        // plaintext is already in out when verification fails. In that case decryptFile deletes
        // the output file and loadEncryptFileContent discards its buffer.
        if (encData.isIntegrityProtected() && !encData.verify())
            throw new PGPException("加密文件校验失败");
    }
}

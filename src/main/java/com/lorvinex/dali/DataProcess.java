/*
 * Builds the framed byte packets this program sends and holds its register, address and command
 * code constants. Each framing method packs a payload, some of them from a prebuilt
 * Data_Package1/2/3 array. It then chains the cyg_crc16_* helpers over destination ID, source ID,
 * function code, payload length, payload and a 6-byte password that is folded into the CRC but
 * never sent. Next it lays out the IDs low byte first with function, length, payload and CRC, and
 * runs that through uuencode, which turns every 3 bytes into 4 printable characters. The encoded
 * bytes are wrapped in a 0xA5 head and 0xAA tail, followed by 6 raw MAC bytes. Helpers also map a
 * linear level to a logarithmic one, derive a 16-bit address from an IP byte (one overload reads
 * the shared Public.MyIP_b array), and parse address text such as B1M2A3R4.
 */
package com.lorvinex.dali;

public class DataProcess {
	public final static int SEND_DATA_MAX = 80;
	public static int returndata;
	/** register addresses */
	public final static int REG_CONTROL = 0x00;// control register
	public final static int REG_ACTUAL_LEVEL = 0x2c;// actual level register
	/** group commond*/
	public final static int REG_GROUP_STATUS = 0x48;// group status register
	public final static int SLAVE_GROUP_MAX = 16;
	public final static int REG_SCAN_TAB_SP = 0x5a;
	public final static int REG_SCAN_DEVICE = 0x5c;
		/** slave commond*/
	public final static int BUS_MAX = 48;
	public final static int MASTER_MAX = 96;
	public final static int SLAVE_MAX = 64;
	/**
	 * 0x3f is 63, above BUS_MAX (48); in the same way MASTER_BROADCAST 0x7f (127) lies above
	 * MASTER_MAX (96) and SLAVE_BROADCAST 0x50 (80) above SLAVE_MAX (64).
	 */
	public final static int BUS_BROADCAST = 0x3f;
	public final static int MASTER_BROADCAST = 0x7f;
	public final static int SLAVE_BROADCAST = 0x50;
	/**
	 * 0xff is 255, the same value getDesAddr puts in the slave slot when the text has no A
	 * segment.
	 */
	public final static int ALL_SLAVE_BROADCAST = 0xff;
	/** Control model */
	public final static int CONTROL_PAR_POWER = 0x00;
	public final static int CONTROL_ARC_POWER = 0xff;
	public final static int CONTROL_DALI_SCENE = 0x01;
	public final static int CONTROL_DALI_CMD = 0x04;
	public final static int CONTROL_DT8_TC = 0x08;
	public final static int CONTROL_DT8_RGBW = 0x09;
	/** Dali command control mode */
	public final static int DALI_CMD_OFF = 0x00;
	public final static int DALI_CMD_UP = 0x01;
	public final static int DALI_CMD_DOWN = 0x02;
	public final static int DALI_CMD_STEPUP = 0x03;
	public final static int DALI_CMD_STEPDONW = 0x04;
	public final static int DALI_CMD_MAXLEVEL = 0x05;
	public final static int DALI_CMD_MINLEVEL = 0x06;
	public final static int DALI_CMD_STEPDOWNANDOFF = 0x07;
	public final static int DALI_CMD_ONANDSTEPUP = 0x08;
	/** commond read */
	public final static int CMD_SET_ID = 0x22;
	public final static int CMD_SET_MAC = 0x21;
	
	/**
	 * Same value as CMD_SET_ID, so the two codes cannot be told apart by value alone.
	 */
	public final static int CMD_SET_CONTROLLER = 0x22;
	public final static int CMD_SCAN_MASTER = 0x20;
	public final static int CMD_SET_CONTROL_MSG = 0x16;
	public final static int CMD_READ_MODEL = 0x25;
	public final static int CMD_READ_VER = 0x26;
	public final static int CMD_READ_STAUTS = 0x27;
	
	 //PAD control configuration
	public final static int CMD_HANDS_WIRELESS = 0x60;
	public final static int CMD_READ_PAD_SET = 0x61;
	public final static int CMD_ADD_PAD_SET = 0x62;
	public final static int CMD_DELETE_PAD_SET = 0x63;
	public final static int CMD_CHECK_PAD_INFO = 0x64;
	 
	public final static int CMD_READ_RESOURCES = 0x38;
	/**enocde 6 bit*/
	public static byte encode_byte(byte b)
	{
		// Maps a 6-bit value 1..63 to 33..95 and 0 to 96 instead of 32, so every encoded byte
		// falls in 0x21..0x60 and can never equal the 0xA5 head or 0xAA tail added by the framing
		// methods.
		if (b == 0)
		{
			return 96;
		}
		else
		{
			return (byte) (b + 32);
		}
	}
	public static byte decode_byte(byte b)
	{
		// Inverse of encode_byte: 96 gives 0 and anything else loses 32, so an input of 32 would
		// also decode to 0.
		if (b == 96)
		{
			return 0;
		}
		else
		{
			return (byte) (b - 32);
		}
	}
	//**************** crc check********************

	static final int wCRCTalbeAbs[] = {
		    0x0000,0xcc01,0xd801,0x1400,0xf001,0x3c00,0x2800,0xe401,
		    0xa001,0x6c00,0x7800,0xb401,0x5000,0x9c01,0x8801,0x4400
		};
	/**
	 * Table-driven CRC16 that handles each byte as two nibbles, low nibble first, seeded with
	 * 0xa8bf rather than a caller seed. Because len is a byte, a value above 127 is negative and
	 * no bytes are processed.
	 */
	public static int CalCRC(byte[] ptr, byte len)
	{
		int wCRC= 0xa8bf;
		short i;
		byte chChar;
		for( i = 0; i < len; i++ )
		{
			chChar = ptr[ i ];
			// chChar is signed and sign-extends in the XOR, but & 15 keeps only the low nibble, so
			// negative bytes still index 0..15. The seed and every table entry fit in 16 bits and
			// >> 4 only shrinks, so wCRC stays within 0..0xFFFF.
			wCRC =  wCRCTalbeAbs[ ( chChar   ^ wCRC ) & 15 ] ^ ( wCRC >> 4 );
	 	    // chChar >> 4 brings the high nibble down; the sign bits it pulls in for negative
	 	    // bytes are masked away by & 0x000F.
	 	    wCRC =  wCRCTalbeAbs[ ( ( chChar >> 4 ) ^ wCRC ) & 0x000F ] ^ (wCRC >> 4);
		}
		return wCRC;
	}
	/**
	 * One byte of the same CRC with a caller-given running value, so calls can be chained field by
	 * field as the framing methods do.
	 */
	public static int cyg_crc16_int8u( int wCRC, byte chChar )
	{
		wCRC = wCRCTalbeAbs[ ( chChar   ^ wCRC ) & 15 ] ^ ( wCRC >> 4 );
		wCRC = wCRCTalbeAbs[ ( ( chChar >> 4 ) ^ wCRC ) & 0x000F ] ^ ( wCRC >> 4 );
		return wCRC;
	}
	/**
	 * Feeds bits 0-7 first and then bits 8-15, ignoring anything higher. This matches the
	 * low-byte-first order in which the framing methods write the IDs into the packet.
	 */
	public static int cyg_crc16_int16u( int wCRC, int chChar )
	{
		byte min = (byte)(chChar&0xff);
		wCRC = wCRCTalbeAbs[ ( min   ^ wCRC ) & 15 ] ^ ( wCRC >> 4 );
		wCRC = wCRCTalbeAbs[ ( ( min >> 4 ) ^ wCRC ) & 0x000F ] ^ ( wCRC >> 4 );
		min = (byte)((chChar>>8) &0xff);
		wCRC = wCRCTalbeAbs[ ( min   ^ wCRC ) & 15 ] ^ ( wCRC >> 4 );
		wCRC = wCRCTalbeAbs[ ( ( min >> 4 ) ^ wCRC ) & 0x000F ] ^ ( wCRC >> 4 );
		return wCRC;
	}
	/**
	 * Runs the per-byte steps over ptr[0..len-1], so ptr needs at least len elements; framing
	 * callers pass the password with len 6.
	 */
	public static int cyg_crc16_ex(int wCRC, byte[ ] ptr, int len)
	{
		int i;
		byte chChar;
		for( i = 0; i < len; i++ )
		{
			chChar = ptr[i];
			wCRC =  wCRCTalbeAbs[ ( chChar   ^ wCRC ) & 15 ] ^ ( wCRC >> 4 );
	 	    wCRC =  wCRCTalbeAbs[ ( ( chChar >> 4 ) ^ wCRC ) & 0x000F ] ^ ( wCRC >> 4 );
		}
		return wCRC;
	}
	/**
	 * @param pInByte
	 *            :the bytes to be encoded
	 * @param inlen
	 *            :number of bytes to encode
	 * @return encoded bytes, the encoded length is stored in element 0
	 */
	public static byte[] uuencode(byte[] pInByte, int inlen) 
	{
		int i = 0, j = 0;
		int outlen = 0;
		// Slot 0 holds the count, leaving 49 bytes for output. Framing callers write a tail and 6
		// MAC bytes after the encoded bytes, so the count must stay at or below 42, which means at
		// most 31 input bytes.
		byte[] pOutChar = new byte[50];
		int len;
		len = inlen;
		i = 0;
		// j starts at 1 so that slot 0 stays free for the count written at the end.
		j = 1;
		while (len >= 3) {
			// Each 3-byte group gives four 6-bit values; for 0x12 0x34 0x56 these are 0x04 0x23
			// 0x11 0x16, encoded as 0x24 0x43 0x31 0x36.
			pOutChar[j] = encode_byte((byte) ((pInByte[i] & 0xfc) >> 2));
			pOutChar[j + 1] = encode_byte((byte) (((pInByte[i] & 0x03) << 4) + ((pInByte[i + 1] & 0xf0) >> 4)));
			pOutChar[j + 2] = encode_byte((byte) (((pInByte[i + 1] & 0x0f) << 2) + ((pInByte[i + 2] & 0xc0) >> 6)));
			pOutChar[j + 3] = encode_byte((byte) (pInByte[i + 2] & 0x3f));
			len -= 3;
			i += 3;
			j += 4;
			outlen += 4;
		}
		// A leftover byte becomes 2 characters and two leftover bytes become 3, with no padding.
		// For example, 20 input bytes give 6 groups (24 characters) plus 3, making 27.
		switch (len) {
		case 1:
			pOutChar[j] = encode_byte((byte) ((pInByte[i] & 0xfc) >> 2));
			pOutChar[j + 1] = encode_byte((byte) ((pInByte[i] & 0x03) << 4));
			outlen += 2;
			break;
		case 2:
			pOutChar[j] = encode_byte((byte) ((pInByte[i] & 0xfc) >> 2));
			pOutChar[j + 1] = encode_byte((byte) (((pInByte[i] & 0x03) << 4) + ((pInByte[i + 1] & 0xf0) >> 4)));
			pOutChar[j + 2] = encode_byte((byte) ((pInByte[i + 1] & 0x0f) << 2));
			outlen += 3;
			break;
		}

		pOutChar[0] = (byte) (outlen);
		return pOutChar;
	}
	/**
	 * Reverses uuencode, but reads characters from pInChar[0]; the head or count slot must already
	 * be removed. The return value is the number of bytes written, and pOutByte must have room for
	 * them.
	 */
	public static int uudecode(byte[] pInChar, int inlen, byte[] pOutByte, int outlen) 
	{
		int i = 0, j = 0, len;
		len = inlen;
		i = 0;
		j = 0;
		while (len >= 4) {
			pOutByte[i] = decode_byte(pInChar[j]);
			pOutByte[i + 1] = decode_byte(pInChar[j + 1]);
			// Compound shifts on a byte truncate to 8 bits, dropping bits pushed past the top.
			// Decoding 0x24 0x43 0x31 0x36 yields 0x04 0x23 0x11 0x16, then (0x04<<2)|2 = 0x12,
			// (0x23<<4 truncated to 0x30)|4 = 0x34, and (0x11<<6 truncated to 0x40)|0x16 = 0x56.
			pOutByte[i] <<= 2;
			// Takes the top 2 of the second value's 6 bits; the & 0x03 also discards sign bits the
			// shift may bring in.
			pOutByte[i] |= ((pOutByte[i + 1] >> 4) & 0x03);
			pOutByte[i + 1] <<= 4;
			pOutByte[i + 2] = decode_byte(pInChar[j + 2]);
			pOutByte[i + 1] |= ((pOutByte[i + 2] >> 2) & 0x0f);
			pOutByte[i + 2] <<= 6;
			pOutByte[i + 2] |= decode_byte(pInChar[j + 3]) & 0x3f;

			len -= 4;
			i += 3;
			j += 4;
		}
		// Two leftover characters give 1 byte and three give 2. A single leftover character cannot
		// form a byte, and setting i to 0 makes the whole call report zero bytes even though
		// earlier groups were already written.
		switch (len) {
		case 2:
			pOutByte[i] = decode_byte(pInChar[j]);
			pOutByte[i] <<= 2;
			pOutByte[i] |= (decode_byte(pInChar[j + 1]) >> 4) & 0x03;
			i += 1;
			break;

		case 3:
			pOutByte[i] = decode_byte(pInChar[j]);
			pOutByte[i + 1] = decode_byte(pInChar[j + 1]);
			pOutByte[i] <<= 2;
			pOutByte[i] |= (pOutByte[i + 1] >> 4) & 0x03;
			pOutByte[i + 1] <<= 4;
			pOutByte[i + 1] |= (decode_byte(pInChar[j + 2]) >> 2) & 0x0f;
			i += 2;
			break;
		case 1:
			i = 0;
			break;
		}

		return i;
	}

	/**
	 * @param temp {0xaa,0x55,model,command,infolength}
	 * @param add  Additional
	 * @param level control level
	 * @return data package send package
	 */
	public static byte[] Data_Package1(int[] temp,int add,int level)
	{
		// Five bytes: temp[2], temp[3], add, then level as a 16-bit value high byte first; level
		// 300 (0x012C) gives 0x01 0x2C.
		byte[] info = new byte[] { (byte) (temp[2] & 0xff),
				(byte) (temp[3] & 0xff), 
				(byte) (add & 0xff),
				(byte)((level >> 8) & 0xff),
				(byte)(level & 0xff)};
		return info;
	}

	public static byte[] Data_Package2(int[] temp,int add,int[] level)
	{
		// Nine bytes: model, command and add, then level[1], level[0], level[3], level[2], so each
		// pair goes in swapped order, followed by the fixed 0x00 and 0x40.
		byte[] info = new byte[] { 
				(byte) (temp[2] & 0xff),
				(byte) (temp[3] & 0xff),
				(byte) (add & 0xff),//Additional
				(byte) (level[1] & 0xff),
				(byte) (level[0] & 0xff),
				(byte) (level[3] & 0xff),
				(byte) (level[2] & 0xff),
				(byte) (0x00),//param
				(byte) (0x40)};//mask
		return info;
	}

	public static byte[] Data_Package3(int[] temp,int add,int[] level)
	{
		// Nine bytes: model, command and add, then level[0] and level[1] as 16-bit values high
		// byte first, then two zero bytes; the trailing comma adds no element.
		byte[] info = new byte[] { (byte) (temp[2] & 0xff),
				(byte) (temp[3] & 0xff),
				(byte) (add & 0xff),//Additional
				(byte) ((level[0] >> 8) & 0xff),
				(byte) (level[0] & 0xff),
				(byte) ((level[1] >> 8) & 0xff),
				(byte) (level[1] & 0xff),
				(byte) (0x00),
				(byte) (0x00),};
		return info;
	}

	/**
	 * 105 entries (indexes 0..104) whose values never decrease from 0 to 255.
	 */
	public static int[] acr_power_level_tab= {
		0,	  85,	 110,	125,	136,	145,	150,	156,
		161,	165,	170,	173,	176,	179,	181,	185,
		186,	189,	191,	193,	195,	196,	198,	200,
		201,	203,	204,	206,	207,	208,	210,	211,
		212,	213,	214,	215,	216,	217,	218,	219,
		220,	221,	222,	223,	224,	225,	226,	227,
		227,	228,	229,	229,	230,	230,	231,	232,
		232,	233,	234,	234,	235,	236,	237,	237,
		238,	238,	239,	239,	240,	240,	241,	241,
		242,	242,	243,	243,	244,	244,	245,	245,
		246,	246,	247,	247,	248,	248,	248,	249,
		249,	250,	250,	250,	251,	251,	252,	252,
		252,	253,	253,	253,	254,	255,	255,	255,
		255};
	/**
	 * Converts a linear level (0-254) to a logarithmic arc power level.
	 * 
	 * @param liner linear level
	 * @return arc power level, at most 254
	 */
	public static int linerValue_to_arcValue(int liner) 
	{
		// Zero passes straight through, since log10(0) would be negative infinity.
		int arc = liner;
		if (arc != 0) {
			// Converts the input to a percentage of 254; 127 gives 50.
			double ff = ((double) liner / 254.0) * 100.0;
			double dd = Math.log10(ff);
			// Each factor of ten in the percentage adds about 84.33 steps. For 127: (1 + log10 50)
			// * 84.33 + 1 ≈ 144.28, giving 144. For 1: about 51.19, giving 51, so small nonzero
			// inputs jump to around 51.
			double level = (1.0 + dd) * 84.33333333333333 + 1.0;
			if (level > 254.0) {
				arc = 254;
			} else {
				// The cast truncates toward zero. A negative input gives NaN from log10, which
				// fails the > 254 test and casts to 0.
				arc = (int) level;
			}
		}
		return arc;
	}
	/**
	 * Control data to Hex
	 * 
	 * @param srcID
	 *            :TCP/IP proctol for Source
	 * @param desID
	 *            :TCP/IP proctol for destination
	 * @param fun
	 *            :TCP/IP proctol for function
	 * @param info
	 *            :Dali control info
	 * @param Additional
	 *            :Additional data
	 * @param password
	 *            : TCP/IP proctol for password
	 * @param mac
	 *            : TCP/IP proctol for mac, 6Byte
	 * @return framed packet to send
	 */

	public static byte[] ControlCmdData(int srcID, int desID, int fun, byte[] info, byte Additional,
			byte[] password,byte[] mac) 
	{
		int i, crc16, len = 0, len1 = 0, data2len, data1len = 0;
		byte[] sdata = new byte[256];
		byte[] data1 = new byte[256];
		byte[] data2;
		// The payload is info, then Additional, then the 6 MAC bytes, so len1 is info.length + 7.
		// mac needs at least 6 bytes.
		for (i = 0; i < info.length; i++) {
			sdata[len++] = info[i];
		}
		sdata[len++] = Additional; // Additional data
		for (i = 0; i < 6; i++) {
			sdata[len++] = mac[i];
		}
		len1 = len;
		// The CRC order (destination, source, function, length, payload, password) must match the
		// receiver's check byte for byte.
		crc16 = cyg_crc16_int16u(0xffff, desID);
		crc16 = cyg_crc16_int16u(crc16, srcID);
		crc16 = cyg_crc16_int8u(crc16, (byte) (fun));
		crc16 = cyg_crc16_ex(cyg_crc16_int8u(crc16, (byte) (len1)), sdata, len1);
		// The password enters only the CRC and is never written to the packet, so the receiver
		// needs the same 6 bytes to validate it.
		crc16 = cyg_crc16_ex(crc16, password, 6);

		// Eth information
		data1[data1len++] = (byte) (desID & 0xff); // des ip
		data1[data1len++] = (byte) ((desID >> 8) & 0xff);
		data1[data1len++] = (byte) (srcID & 0xff); // src ip
		data1[data1len++] = (byte) ((srcID >> 8) & 0xff);
		data1[data1len++] = (byte) fun; // function code
		// The length is a single byte and counts only the payload, not the IDs or the CRC.
		data1[data1len++] = (byte) len1;
		for (i = 0; i < len1; i++) {
			data1[data1len++] = sdata[i];
		}
		// The CRC goes low byte first, the same order as the IDs.
		data1[data1len++] = (byte) ((crc16) & 0xff);
		data1[data1len++] = (byte) ((crc16 >> 8) & 0xff);
		// With the 5-byte Data_Package1 array, len1 is 12 and data1len is 20, which encodes to 27
		// characters and a 35-byte packet; info longer than 16 bytes pushes the encoded count past
		// what the 50-byte uuencode buffer can frame.
		data2 = uuencode(data1, data1len);
		// MAC information
		data2len = data2[0];
		data2[0] = (byte) 0xA5; // head
		// Encoded characters occupy 1..count, so the tail goes right after the last one.
		data2[data2len + 1] = (byte) 0xAA; // tail
		data2len += 2;
		// The MAC goes out raw after the tail, not 6-bit encoded, so these bytes may take any
		// value, including 0xA5 or 0xAA.
		for (i = 0; i < 6; i++) {
			data2[data2len++] = mac[i]; // Byte
		}
		// Copies just the used prefix so the caller gets an array exactly as long as the packet.
		byte[] senddata = new byte[data2len];
		for (i = 0; i < data2len; i++) {
			senddata[i] = data2[i];
		}
		return senddata;
	}

	/**
	 * Change data to Hex
	 * 
	 * @param srcID
	 *            :TCP/IP proctol for Source
	 * @param desID
	 *            :TCP/IP proctol for destination
	 * @param fun
	 *            :TCP/IP proctol for function
	 * @param temp
	 *            {0xaa,0x55,model,command,0x01,index}
	 * @param count
	 *            :index of data
	 * @param password
	 *            : TCP/IP proctol for password
	 * @param mac
	 *            : TCP/IP proctol for mac, 6Byte
	 * @return framed packet to send
	 */

	public static byte[] ReadCmdData(int srcID, int desID, int fun, int[] temp,int count, byte[] password, byte[] mac) 
	{
		// Same framing as ControlCmdData with a fixed 9-byte payload (temp[2], temp[3], low byte
		// of count, MAC). That gives 17 bytes before encoding, 23 characters and a 31-byte packet.
		int i, crc16, len = 0, data1len = 0, len1 = 0, data2len;
		byte[] sdata = new byte[256];
		byte[] data1 = new byte[256];
		byte[] data2;
		sdata[len++] = (byte) (temp[2] & 0xff); // model
		sdata[len++] = (byte) (temp[3] & 0xff);
		sdata[len++] = (byte) (count & 0xff); // index
		for (i = 0; i < 6; i++) {
			sdata[len++] = mac[i];
		}
		len1 = len;
		crc16 = cyg_crc16_int16u(0xffff, desID);
		crc16 = cyg_crc16_int16u(crc16, srcID);
		crc16 = cyg_crc16_int8u(crc16, (byte) (fun));
		crc16 = cyg_crc16_ex(cyg_crc16_int8u(crc16, (byte) len1), sdata, len1);
		crc16 = cyg_crc16_ex(crc16, password, 6);

		// Eth information
		data1[data1len++] = (byte) (desID & 0xff); // target IP
		data1[data1len++] = (byte) ((desID >> 8) & 0xff);
		data1[data1len++] = (byte) (srcID & 0xff); // source IP
		data1[data1len++] = (byte) ((srcID >> 8) & 0xff);
		data1[data1len++] = (byte) fun; // func code
		data1[data1len++] = (byte) len1;
		for (i = 0; i < len1; i++) {
			data1[data1len++] = sdata[i];
		}
		data1[data1len++] = (byte) ((crc16) & 0xff);
		data1[data1len++] = (byte) ((crc16 >> 8) & 0xff);
		data2 = uuencode(data1, data1len);
		// MAC information
		data2len = data2[0];
		data2[0] = (byte) 0xA5; // head
		data2[data2len + 1] = (byte) 0xAA; // tail
		data2len += 2;
		for (i = 0; i < 6; i++) {
			data2[(data2len)++] = mac[i]; // Byte
		}
		byte[] senddata = new byte[data2len];
		for (i = 0; i < data2len; i++) {
			senddata[i] = data2[i];
		}
		return senddata;
	}

	/**
	 * Same framing, with a 16-byte payload: status, info[0..2], the 6 password bytes, then the 6
	 * MAC bytes. Here the password appears in the payload as well as in the CRC; info needs at
	 * least 3 elements. That gives 24 bytes before encoding and a 40-byte packet.
	 */
	public static byte[] HandsCmdData(int srcID, int desID, int fun,byte status, byte[] info, 
			byte[] password,byte[] mac) 
	{
		int i, crc16, len = 0, len1 = 0, data2len, data1len = 0;
		byte[] sdata = new byte[256];
		byte[] data1 = new byte[256];
		byte[] data2;
		
		sdata[len++] = status;
		sdata[len++] = info[0];
		sdata[len++] = info[1];
		sdata[len++] = info[2];
		
		for (i = 0; i < 6; i++) { //PAD MAC
			sdata[len++] = password[i];
		}
		for (i = 0; i < 6; i++) { //Master MAC
			sdata[len++] = mac[i];
		}
		len1 = len;
		crc16 = cyg_crc16_int16u(0xffff, desID);
		crc16 = cyg_crc16_int16u(crc16, srcID);
		crc16 = cyg_crc16_int8u(crc16, (byte) (fun));
		crc16 = cyg_crc16_ex(cyg_crc16_int8u(crc16, (byte) len1), sdata, len1);
		crc16 = cyg_crc16_ex(crc16, password, 6);

		// Eth information
		data1[data1len++] = (byte) (desID & 0xff); // des ip
		data1[data1len++] = (byte) ((desID >> 8) & 0xff);
		data1[data1len++] = (byte) (srcID & 0xff); // src ip
		data1[data1len++] = (byte) ((srcID >> 8) & 0xff);
		data1[data1len++] = (byte) fun; // function code
		data1[data1len++] = (byte) len1;
		for (i = 0; i < len1; i++) {
			data1[data1len++] = sdata[i];
		}
		data1[data1len++] = (byte) ((crc16) & 0xff);
		data1[data1len++] = (byte) ((crc16 >> 8) & 0xff);
		data2 = uuencode(data1, data1len);
		// MAC information
		data2len = data2[0];
		data2[0] = (byte) 0xA5; // head
		data2[data2len + 1] = (byte) 0xAA; // tail
		data2len += 2;
		for (i = 0; i < 6; i++) {
			data2[data2len++] = mac[i]; // Byte
		}
		byte[] senddata = new byte[data2len];
		for (i = 0; i < data2len; i++) {
			senddata[i] = data2[i];
		}
		return senddata;
	}

	/**
	 * Same framing as an instance method, with payload flag, table_No, list_No, optional data and
	 * MAC. A null data is skipped, and data is limited to 14 bytes by the 31-byte uuencode input
	 * limit.
	 */
	public byte[] ReturnReadPADSetData(int srcID, int desID, int fun, byte flag, byte table_No,
			byte list_No,byte[] data, byte[] password, byte[] mac) 
	{
		int i, crc16, len = 0, data2len, data1len = 0;
		byte[] sdata = new byte[256];
		byte[] data1 = new byte[256];
		byte[] data2;
		sdata[len++] = flag;
		sdata[len++] = table_No;
		sdata[len++] = list_No;
		if (data != null) 
		{
			for (i = 0; i < data.length; i++) { //data
				sdata[len++] = data[i];
			}
		}
		for (i = 0; i < 6; i++) { //Master MAC
			sdata[len++] = mac[i];
		}
		
		crc16 = cyg_crc16_int16u(0xffff, desID);
		crc16 = cyg_crc16_int16u(crc16, srcID);
		crc16 = cyg_crc16_int8u(crc16, (byte) (fun));
		crc16 = cyg_crc16_ex(cyg_crc16_int8u(crc16, (byte) len), sdata, len);
		crc16 = cyg_crc16_ex(crc16, password, 6);

		// Eth information
		data1[data1len++] = (byte) (desID & 0xff); // des ip
		data1[data1len++] = (byte) ((desID >> 8) & 0xff);
		data1[data1len++] = (byte) (srcID & 0xff); // src ip
		data1[data1len++] = (byte) ((srcID >> 8) & 0xff);
		data1[data1len++] = (byte) fun; // function code
		data1[data1len++] = (byte) len;
		for (i = 0; i < len; i++) {
			data1[data1len++] = sdata[i];
		}
		data1[data1len++] = (byte) ((crc16) & 0xff);
		data1[data1len++] = (byte) ((crc16 >> 8) & 0xff);
		data2 = uuencode(data1, data1len);
		// MAC information
		data2len = data2[0];
		data2[0] = (byte) 0xA5; // head
		data2[data2len + 1] = (byte) 0xAA; // tail
		data2len += 2;
		for (i = 0; i < 6; i++) {
			data2[data2len++] = mac[i]; // Byte
		}
		byte[] senddata = new byte[data2len];
		for (i = 0; i < data2len; i++) {
			senddata[i] = data2[i];
		}
		return senddata;
	}

	/**
	 * Same framing with a fixed 9-byte payload (flag, table_No, list_No, MAC), giving a 31-byte
	 * packet like ReadCmdData.
	 */
	public byte[] ReturnEditPADSetData(int srcID, int desID, int fun, byte flag, byte table_No,
			byte list_No,byte[] password, byte[] mac) 
	{
		int i, crc16, len = 0, data2len, data1len = 0;
		byte[] sdata = new byte[256];
		byte[] data1 = new byte[256];
		byte[] data2;
		sdata[len++] = flag;
		sdata[len++] = table_No;
		sdata[len++] = list_No;
		for (i = 0; i < 6; i++) { //Master MAC
			sdata[len++] = mac[i];
		}
		crc16 = cyg_crc16_int16u(0xffff, desID);
		crc16 = cyg_crc16_int16u(crc16, srcID);
		crc16 = cyg_crc16_int8u(crc16, (byte) (fun));
		crc16 = cyg_crc16_ex(cyg_crc16_int8u(crc16, (byte) len), sdata, len);
		crc16 = cyg_crc16_ex(crc16, password, 6);

		// Eth information
		data1[data1len++] = (byte) (desID & 0xff); // des ip
		data1[data1len++] = (byte) ((desID >> 8) & 0xff);
		data1[data1len++] = (byte) (srcID & 0xff); // src ip
		data1[data1len++] = (byte) ((srcID >> 8) & 0xff);
		data1[data1len++] = (byte) fun; // function code
		data1[data1len++] = (byte) len;
		for (i = 0; i < len; i++) {
			data1[data1len++] = sdata[i];
		}
		data1[data1len++] = (byte) ((crc16) & 0xff);
		data1[data1len++] = (byte) ((crc16 >> 8) & 0xff);
		data2 = uuencode(data1, data1len);
		// MAC information
		data2len = data2[0];
		data2[0] = (byte) 0xA5; // head
		data2[data2len + 1] = (byte) 0xAA; // tail
		data2len += 2;
		for (i = 0; i < 6; i++) {
			data2[(data2len)++] = mac[i]; // Byte
		}
		byte[] senddata = new byte[data2len];
		for (i = 0; i < data2len; i++) {
			senddata[i] = data2[i];
		}
		return senddata;
	}

	/**
	 * Same framing with payload flag, optional data and the MAC written twice, so len is 13 plus
	 * data.length. data must stay within 10 bytes to fit the uuencode buffer.
	 */
	public byte[] ReturnPADInfoData(int srcID,int desID,int fun,byte flag,byte[] data,
			byte[] password,byte[] mac) 
	{
		int i, crc16, len = 0, data2len, data1len = 0;
		byte[] sdata = new byte[256];
		byte[] data1 = new byte[256];
		byte[] data2;
		sdata[len++] = flag;
		if (data != null) 
		{
			for (i = 0; i < data.length; i++) { //data
				sdata[len++] = data[i];
			}
		}
		for (i = 0; i < 6; i++) { //Master MAC
			sdata[len++] = mac[i];
		}
		for (i = 0; i < 6; i++) { //Master MAC
			sdata[len++] = mac[i];
		}
		crc16 = cyg_crc16_int16u(0xffff, desID);
		crc16 = cyg_crc16_int16u(crc16, srcID);
		crc16 = cyg_crc16_int8u(crc16, (byte) (fun));
		crc16 = cyg_crc16_ex(cyg_crc16_int8u(crc16, (byte) len), sdata, len);
		crc16 = cyg_crc16_ex(crc16, password, 6);

		data1[data1len++] = (byte) (desID & 0xff); // des ip
		data1[data1len++] = (byte) ((desID >> 8) & 0xff);
		data1[data1len++] = (byte) (srcID & 0xff); // src ip
		data1[data1len++] = (byte) ((srcID >> 8) & 0xff);
		data1[data1len++] = (byte) fun; // function code
		data1[data1len++] = (byte) len;
		for (i = 0; i < len; i++) {
			data1[data1len++] = sdata[i];
		}
		data1[data1len++] = (byte) ((crc16) & 0xff);
		data1[data1len++] = (byte) ((crc16 >> 8) & 0xff);
		data2 = uuencode(data1, data1len);
		// MAC information
		data2len = data2[0];
		data2[0] = (byte) 0xA5; // head
		data2[data2len + 1] = (byte) 0xAA; // tail
		data2len += 2;
		for (i = 0; i < 6; i++) {
			data2[data2len++] = mac[i]; // Byte
		}
		byte[] senddata = new byte[data2len];
		for (i = 0; i < data2len; i++) {
			senddata[i] = data2[i];
		}
		return senddata;
	}
	/**
	 * Number_sequence must hold at least 6 hex digits; a shorter string makes substring throw, and
	 * non-hex text makes parseInt throw NumberFormatException. The 5-byte payload carries no MAC,
	 * giving 13 bytes before encoding and a 26-byte packet.
	 */
	public byte[] setControllerAddr(int srcID,int desID,int fun, String Number_sequence, 
			byte B1,byte M, byte[] password, byte[] mac) 
	{
		int i, crc16, len = 0, data2len, data1len = 0;
		byte[] sdata = new byte[256];
		byte[] data1 = new byte[256];
		byte[] data2;
		String str[] = new String[3];
	    str[0] = Number_sequence.substring(0, 2);
	    str[1] = Number_sequence.substring(2, 4);
	    str[2] = Number_sequence.substring(4, 6);
		// hex pairs are written in reverse order
		sdata[len++] = (byte) Integer.parseInt(str[2],16);
		sdata[len++] = (byte) Integer.parseInt(str[1],16);
		sdata[len++] = (byte) Integer.parseInt(str[0],16);
		sdata[len++] = M;
		sdata[len++] = B1;
		crc16 = cyg_crc16_int16u(0xffff, desID);
		crc16 = cyg_crc16_int16u(crc16, srcID);
		crc16 = cyg_crc16_int8u(crc16, (byte) (fun));
		crc16 = cyg_crc16_ex(cyg_crc16_int8u(crc16, (byte) len), sdata, len);
		crc16 = cyg_crc16_ex(crc16, password, 6);

		// Eth information
		data1[data1len++] = (byte) (desID & 0xff); // des ip
		data1[data1len++] = (byte) ((desID >> 8) & 0xff);
		data1[data1len++] = (byte) (srcID & 0xff); // src ip
		data1[data1len++] = (byte) ((srcID >> 8) & 0xff);
		data1[data1len++] = (byte) fun; // function code
		data1[data1len++] = (byte) len;
		for (i = 0; i < len; i++) 
		{
			data1[data1len++] = sdata[i];
		}
		data1[data1len++] = (byte) ((crc16) & 0xff);
		data1[data1len++] = (byte) ((crc16 >> 8) & 0xff);
		data2 = uuencode(data1, data1len);
		// MAC information
		data2len = data2[0];
		data2[0] = (byte) 0xA5; // head
		data2[data2len + 1]  = (byte) 0xAA; // tail
		data2len += 2;
		for (i = 0; i < 6; i++) {
			data2[data2len++] = mac[i]; // Byte
		}
		byte[] senddata = new byte[data2len];
		for (i = 0; i < data2len; i++) {
			senddata[i] = data2[i];
		}
		return senddata;
	}
	
	 /**
	  * Splits the fourth byte of Public.MyIP_b into nibbles: the high nibble is ORed with 0x30 to
	  * form the upper byte and the low nibble with 0x60 to form the lower byte. A last byte of
	  * 0xC8 gives 0x3C68.
	  */
	 public static int getMyCoputerAddr(){
	   int MyCoputerAddr;
	   byte IP4byte;
		
		IP4byte = Public.MyIP_b[3];
		// & binds tighter than |, and the & 0x0f strips sign bits that >> 4 copies in for bytes of
		// 0x80 and above.
		MyCoputerAddr = (IP4byte >> 4)&0x0f | 0x30;
		MyCoputerAddr <<= 8;
		MyCoputerAddr += (IP4byte & 0x0f | 0x60);
		return MyCoputerAddr;
	  }
	  
	  /**
	   * Same nibble mapping, applied to bits 24-31 of IP instead of the shared array.
	   */
	  public static int getMyCoputerAddr(int IP){
		    int MyCoputerAddr;
		    byte IP4byte;
			
			IP4byte = (byte) ((IP>>24) & 0xff);
			MyCoputerAddr = (IP4byte >> 4)&0x0f | 0x30;
			MyCoputerAddr <<= 8;
			MyCoputerAddr += (IP4byte & 0x0f | 0x60);
			return MyCoputerAddr;
		  }
	  /** get address description*/
	  public static int[] getDesAddr(String textData){
			// Only slaveNo's default reaches the result, in the form without A; every path that
			// returns an array first assigns the other three fields.
			int busNo = -1,mastarNo=-1,slaveNo=255,resorNo=-1;
			int index;
			/**get Bus coordinate */
			if(textData.indexOf("B")!=-1) {
				if((index = textData.indexOf("B")) == 0)
				{
					if(textData.indexOf("M")!=-1)
					{
							index = textData.indexOf("M");
							// The bus number is the text between the leading B and the first M, so
							// "B12M3R4" gives "12". "BM…" leaves it empty and returns null, and
							// parseInt also accepts a sign, so "B-1M2R3" gives bus -1.
							String str = textData.substring(1, index);
							if(str.length()==0) return null;
								try {
										busNo = Integer.parseInt(str);
									} catch (Exception e) {
										return null;
									}
							// Cutting at M makes the later A and R searches start from the master
							// field.
							textData = textData.substring(index);
							/**Get master address*/
							if(textData.indexOf("A")!=-1)
							{
								// In "B1M2A3R4" the master is the text between M and A (2) and the
								// slave the text between A and R (3). If an A comes after the R,
								// as in "B1M2R4A5", the master text "2R4" fails to parse and the
								// method returns null.
								index = textData.indexOf("A");
								str = textData.substring(1, index);
								if(str.length()==0) return null;
								try {
									mastarNo = Integer.parseInt(str);
								} catch (Exception e) {
									return null;
								}
								textData = textData.substring(index);
								if(textData.indexOf("R")!=-1)
								{
									index = textData.indexOf("R");
									str = textData.substring(1, index);
									if(str.length()==0) return null;
									try {
										slaveNo = Integer.parseInt(str);
									} catch (Exception e) {
										return null;
									}
									textData = textData.substring(index);
								}else
								{
									return null;
								}
							}else
							{
								// Without an A, the master runs from M to R and the slave stays
								// 255, so "B1M2R4" gives {1, 2, 255, 4}.
								if(textData.indexOf("R")!=-1)
								{
									index = textData.indexOf("R");
									String str1 = textData.substring(1,index);
									if(str1.length()==0) return null;
									try{
										mastarNo = Integer.parseInt(str1);
									} catch (Exception e)
									{
										return null;
									}
									textData = textData.substring(index);
								}else
								{
									return null;
								}
							}
							// The resource is everything after R, so any trailing non-digit fails
							// parseInt and returns null.
							String str2 = textData.substring(1);
							if(str2.length()==0) return null;
							try {
									resorNo = Integer.parseInt(str2) ;
							} catch (Exception e) {
								return null;
							}
							return new int[]{busNo,mastarNo,slaveNo,resorNo};
					}
					else
					{
						return null;
					}	
				}
				// Reached when B is present but is not the first character.
				return null;
			}else
			{
				return null;
			}
		}
}

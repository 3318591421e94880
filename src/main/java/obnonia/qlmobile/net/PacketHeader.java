package obnonia.qlmobile.net;

/**
 * 16 字节包头, 由 PacketCodec.parseHeader 填写.
 * 各收包类按自己的叫法读取同一个值: zip/zipFlag = compressType, crypt/cryptFlag = cipherType,
 * errorFlag/ErrorFlag = extFlag, packetCount = version, packetIndex = packIndex,
 * bodyLength = dataLength, sessionId = requestNo, subType = childType, requestCode = dataType,
 * pushFlag = segmentFlag.
 */
public class PacketHeader {
	public byte mark;          // 包标识, 35
	public byte compressType;  // 压缩类型
	public byte cipherType;    // 加密类型
	public byte extFlag;       // 错误标志
	public int versionWord;
	public short version;      // 包数
	public short packIndex;    // 包序号
	public short checksum;
	public int dataLength;     // 包体长度
	public int requestNo;      // 会话号
	public byte requestType;   // 请求类型
	public short mainType;
	public short childType;
	public short dataType;     // 请求序号
	public byte segmentFlag;   // 1 应答, 2 推送

	public int zip;
	public int zipFlag;
	public int crypt;
	public int cryptFlag;
	public int errorFlag;
	public int ErrorFlag;
	public int packetCount;
	public int packetIndex;
	public int bodyLength;
	public int sessionId;
	public int subType;
	public int requestCode;
	public int pushFlag;
}

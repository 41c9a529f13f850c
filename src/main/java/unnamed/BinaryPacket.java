package unnamed;

/**
 * 二进制消息包
 */
public abstract class BinaryPacket {
    /**
     * 消息类型
     */
    public byte type;
    /**
     * 实际负载
     */
    public byte[] payload;

    /**
     * 处理逻辑
     */
    public abstract void handle();
}

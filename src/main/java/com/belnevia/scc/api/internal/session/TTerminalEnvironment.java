/*
 * Holds where and on what a session runs, and moves it between Java objects, Thrift protocols and
 * Java serialization. It carries a nested TTerminal, a latitude and longtitude pair of doubles,
 * and four strings for device identity and versions. Object fields count as set when non-null; the
 * two doubles count as set through bits in __isset_bitfield. The nested terminal is read, written,
 * validated, copied and compared by calling into TTerminal, so TTerminal's rules apply inside this
 * struct. read and write go through the scheme map to the nested standard scheme, and the writer
 * emits only present fields in id order.
 */
package com.belnevia.scc.api.internal.session;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.transport.TIOStreamTransport;

/**
 * Thrift struct of where and on what a session runs: terminal, position, device ids and
 * versions. "longtitude" is the wire name.
 */
public class TTerminalEnvironment implements Serializable, Cloneable, TBase<TTerminalEnvironment, TTerminalEnvironment._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("TTerminalEnvironment");
    /**
     * Type code 12 is Thrift's struct, 4 its double and 11 its string. The terminal field is
     * framed by its own struct begin and stop inside this struct.
     */
    private static final TField TERMINAL_FIELD_DESC = new TField("terminal", (byte) 12, (short) 1);
    private static final TField LATITUDE_FIELD_DESC = new TField("latitude", (byte) 4, (short) 2);
    private static final TField LONGTITUDE_FIELD_DESC = new TField("longtitude", (byte) 4, (short) 3);
    private static final TField IMEI_FIELD_DESC = new TField("imei", (byte) 11, (short) 4);
    private static final TField DEVICE_TOKEN_FIELD_DESC = new TField("deviceToken", (byte) 11, (short) 5);
    private static final TField OS_VERSION_FIELD_DESC = new TField("osVersion", (byte) 11, (short) 6);
    private static final TField CLIENT_VERSION_FIELD_DESC = new TField("clientVersion", (byte) 11, (short) 7);

    /**
     * setTerminal keeps the caller's object, so later changes to that object show here; only the
     * copy constructor makes an independent TTerminal.
     */
    private TTerminal terminal;
    /**
     * The doubles count only while their bit is set. A 0.0 with the bit clear means no position
     * was given, not the point 0, 0.
     */
    private double latitude;
    private double longtitude;
    private String imei;
    private String deviceToken;
    private String osVersion;
    private String clientVersion;
    // One bit per primitive field, in field order: 0 latitude, 1 longtitude
    private byte __isset_bitfield = 0;

    /**
     * Keyed by the scheme class a protocol reports. Only StandardScheme is registered, so read and
     * write go through TTerminalEnvironmentStandardScheme.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    static {
        schemes.put(StandardScheme.class, new TTerminalEnvironmentStandardSchemeFactory());
    }

    public enum _Fields implements TFieldIdEnum {
        TERMINAL((short) 1, "terminal"),
        LATITUDE((short) 2, "latitude"),
        LONGTITUDE((short) 3, "longtitude"),
        IMEI((short) 4, "imei"),
        DEVICE_TOKEN((short) 5, "deviceToken"),
        OS_VERSION((short) 6, "osVersion"),
        CLIENT_VERSION((short) 7, "clientVersion");

        private final short _thriftId;
        private final String _fieldName;

        _Fields(short thriftId, String fieldName) {
            this._thriftId = thriftId;
            this._fieldName = fieldName;
        }

        /**
         * Returns null for an id this struct does not know.
         */
        public static _Fields findByThriftId(int fieldId) {
            // Linear scan over seven constants; an id such as 8 matches none and returns null.
            for (_Fields field : values()) {
                if (field._thriftId == fieldId) {
                    return field;
                }
            }
            return null;
        }

        public short getThriftFieldId() {
            return this._thriftId;
        }

        public String getFieldName() {
            return this._fieldName;
        }
    }

    public TTerminalEnvironment() {
    }

    /**
     * Deep copy: nested structs get their own copies; the set bits travel with the values.
     */
    public TTerminalEnvironment(TTerminalEnvironment other) {
        // The whole byte carries both double bits. The strings are shared by reference, which is
        // enough because Java strings are immutable.
        this.__isset_bitfield = other.__isset_bitfield;
        if (other.isSetTerminal()) {
            // Only the nested struct is duplicated, through TTerminal's copy constructor, so
            // changes to the copy's terminal do not reach this one. An unset terminal stays null.
            this.terminal = new TTerminal(other.terminal);
        }
        this.latitude = other.latitude;
        this.longtitude = other.longtitude;
        this.imei = other.imei;
        this.deviceToken = other.deviceToken;
        this.osVersion = other.osVersion;
        this.clientVersion = other.clientVersion;
    }

    public TTerminalEnvironment deepCopy() {
        return new TTerminalEnvironment(this);
    }

    public void clear() {
        // Nulling the objects and zeroing the bit field is what unsets everything; the zeroed
        // doubles alone would still count as set.
        this.__isset_bitfield = 0;
        this.terminal = null;
        this.latitude = 0;
        this.longtitude = 0;
        this.imei = null;
        this.deviceToken = null;
        this.osVersion = null;
        this.clientVersion = null;
    }

    /**
     * Passing null unsets the field. A non-null terminal is kept as given, not copied.
     */
    public void setTerminal(TTerminal terminal) {
        this.terminal = terminal;
    }

    public boolean isSetTerminal() {
        return this.terminal != null;
    }

    /**
     * Passing true does nothing; only setTerminal with a non-null value makes the terminal
     * present.
     */
    public void setTerminalIsSet(boolean value) {
        if (!value) {
            this.terminal = null;
        }
    }

    /**
     * Sets the bit even for 0.0, so an explicit latitude of 0 is written while an unset one is
     * not.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
        setLatitudeIsSet(true);
    }

    public boolean isSetLatitude() {
        return EncodingUtils.testBit(this.__isset_bitfield, 0);
    }

    /**
     * Bit 0 is latitude and bit 1 is longtitude; the reader and setFieldValue must use the same
     * positions.
     */
    public void setLatitudeIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 0, value);
    }

    public void setLongtitude(double longtitude) {
        this.longtitude = longtitude;
        setLongtitudeIsSet(true);
    }

    public boolean isSetLongtitude() {
        return EncodingUtils.testBit(this.__isset_bitfield, 1);
    }

    public void setLongtitudeIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 1, value);
    }

    /**
     * Passing null unsets imei; the three string setters below work the same way.
     */
    public void setImei(String imei) {
        this.imei = imei;
    }

    public boolean isSetImei() {
        return this.imei != null;
    }

    public void setImeiIsSet(boolean value) {
        if (!value) {
            this.imei = null;
        }
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public boolean isSetDeviceToken() {
        return this.deviceToken != null;
    }

    public void setDeviceTokenIsSet(boolean value) {
        if (!value) {
            this.deviceToken = null;
        }
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public boolean isSetOsVersion() {
        return this.osVersion != null;
    }

    public void setOsVersionIsSet(boolean value) {
        if (!value) {
            this.osVersion = null;
        }
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public boolean isSetClientVersion() {
        return this.clientVersion != null;
    }

    public void setClientVersionIsSet(boolean value) {
        if (!value) {
            this.clientVersion = null;
        }
    }

    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    public boolean isSet(_Fields field) {
        switch (field) {
            case TERMINAL:
                return isSetTerminal();
            case LATITUDE:
                return isSetLatitude();
            case LONGTITUDE:
                return isSetLongtitude();
            case IMEI:
                return isSetImei();
            case DEVICE_TOKEN:
                return isSetDeviceToken();
            case OS_VERSION:
                return isSetOsVersion();
            case CLIENT_VERSION:
                return isSetClientVersion();
        }
        // Reached only if a constant is added to _Fields without a case here; a null argument
        // throws NullPointerException at the switch instead.
        throw new IllegalStateException();
    }

    public Object getFieldValue(_Fields field) {
        switch (field) {
            case TERMINAL:
                return this.terminal;
            case LATITUDE:
                // The doubles come back as Double, whose equals compares bit patterns: NaN equals
                // NaN, while 0.0 and -0.0 differ.
                return this.latitude;
            case LONGTITUDE:
                return this.longtitude;
            case IMEI:
                return this.imei;
            case DEVICE_TOKEN:
                return this.deviceToken;
            case OS_VERSION:
                return this.osVersion;
            case CLIENT_VERSION:
                return this.clientVersion;
        }
        throw new IllegalStateException();
    }

    /**
     * A null value unsets the field.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case TERMINAL:
                // Stored as given, with no copy; null leaves the terminal unset.
                this.terminal = (TTerminal) value;
                break;
            case LATITUDE:
                if (value != null) {
                    // The cast needs a Double; a Float or Integer throws ClassCastException rather
                    // than widening.
                    this.latitude = (Double) value;
                }
                setLatitudeIsSet(value != null);
                break;
            case LONGTITUDE:
                if (value != null) {
                    this.longtitude = (Double) value;
                }
                setLongtitudeIsSet(value != null);
                break;
            case IMEI:
                this.imei = (String) value;
                break;
            case DEVICE_TOKEN:
                this.deviceToken = (String) value;
                break;
            case OS_VERSION:
                this.osVersion = (String) value;
                break;
            case CLIENT_VERSION:
                this.clientVersion = (String) value;
                break;
        }
    }

    /**
     * Equal when the same fields are set to equal values.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TTerminalEnvironment)) {
            return false;
        }
        TTerminalEnvironment that = (TTerminalEnvironment) o;
        for (_Fields field : _Fields.values()) {
            // The nested terminal is compared with TTerminal.equals. Two environments are equal
            // only when their terminals also have the same fields set to equal values.
            if (isSet(field) != that.isSet(field)
                    || isSet(field) && !getFieldValue(field).equals(that.getFieldValue(field))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 1;
        for (_Fields field : _Fields.values()) {
            // The terminal's own hashCode is folded in, including any enum identity hashes. The
            // result can therefore differ between JVM runs when the terminal has enums set.
            hash = 31 * hash + (isSet(field) ? getFieldValue(field).hashCode() : 0);
        }
        return hash;
    }

    public int compareTo(TTerminalEnvironment other) {
        return 0;
    }

    public void read(TProtocol iprot) throws TException {
        // Picks the scheme by the protocol's scheme class and fills this object in place; fields
        // absent from the input keep their current values.
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    public void validate() throws TException {
        // Passes validation down to the nested terminal. TTerminal.validate has no checks, so
        // nothing here currently throws.
        if (this.terminal != null) {
            this.terminal.validate();
        }
    }

    /**
     * Java serialization carries the Thrift compact encoding; a TException comes out as an
     * IOException with its message.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            // The compact protocol writes straight into the object stream, nested terminal
            // included, so the serialized form is the Thrift encoding.
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te.getMessage());
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            // Starts with both bits clear so that only doubles present in the stream count as set.
            this.__isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te.getMessage());
        }
    }

    private static class TTerminalEnvironmentStandardSchemeFactory implements SchemeFactory {
        public TTerminalEnvironmentStandardScheme getScheme() {
            return new TTerminalEnvironmentStandardScheme();
        }
    }

    private static class TTerminalEnvironmentStandardScheme extends StandardScheme<TTerminalEnvironment> {

        public void read(TProtocol iprot, TTerminalEnvironment struct) throws TException {
            iprot.readStructBegin();
            while (true) {
                TField schemeField = iprot.readFieldBegin();
                // Type 0 is Thrift's stop marker for this struct. The nested terminal's own stop
                // marker is consumed inside its read.
                if (schemeField.type == 0) {
                    break;
                }
                // Unknown ids and known ids with another wire type are skipped.
                switch (schemeField.id) {
                    case 1:
                        if (schemeField.type == 12) {
                            // A fresh TTerminal replaces any earlier one, so a repeated id 1 keeps
                            // only the last terminal rather than merging them.
                            struct.terminal = new TTerminal();
                            // The nested read consumes the terminal's fields through its own stop
                            // marker, leaving the protocol at this struct's next field.
                            struct.terminal.read(iprot);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 4) {
                            // The bit is set together with the value; without it the writer would
                            // drop the coordinate.
                            struct.latitude = iprot.readDouble();
                            struct.setLatitudeIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3:
                        if (schemeField.type == 4) {
                            struct.longtitude = iprot.readDouble();
                            struct.setLongtitudeIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 4:
                        if (schemeField.type == 11) {
                            // Each string is overwritten when its id repeats, so the last
                            // occurrence wins.
                            struct.imei = iprot.readString();
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 5:
                        if (schemeField.type == 11) {
                            struct.deviceToken = iprot.readString();
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 6:
                        if (schemeField.type == 11) {
                            struct.osVersion = iprot.readString();
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 7:
                        if (schemeField.type == 11) {
                            struct.clientVersion = iprot.readString();
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                }
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
            // Validation runs once the whole struct, nested terminal included, has been read.
            struct.validate();
        }

        public void write(TProtocol oprot, TTerminalEnvironment struct) throws TException {
            // Validates this struct and its terminal before any bytes are written.
            struct.validate();

            oprot.writeStructBegin(STRUCT_DESC);
            // Only set fields are written, in id order.
            if (struct.isSetTerminal()) {
                oprot.writeFieldBegin(TERMINAL_FIELD_DESC);
                // The nested write emits its own struct begin, fields and stop between this
                // field's begin and end.
                struct.terminal.write(oprot);
                oprot.writeFieldEnd();
            }
            if (struct.isSetLatitude()) {
                oprot.writeFieldBegin(LATITUDE_FIELD_DESC);
                oprot.writeDouble(struct.latitude);
                oprot.writeFieldEnd();
            }
            if (struct.isSetLongtitude()) {
                oprot.writeFieldBegin(LONGTITUDE_FIELD_DESC);
                oprot.writeDouble(struct.longtitude);
                oprot.writeFieldEnd();
            }
            if (struct.isSetImei()) {
                oprot.writeFieldBegin(IMEI_FIELD_DESC);
                oprot.writeString(struct.imei);
                oprot.writeFieldEnd();
            }
            if (struct.isSetDeviceToken()) {
                oprot.writeFieldBegin(DEVICE_TOKEN_FIELD_DESC);
                oprot.writeString(struct.deviceToken);
                oprot.writeFieldEnd();
            }
            if (struct.isSetOsVersion()) {
                oprot.writeFieldBegin(OS_VERSION_FIELD_DESC);
                oprot.writeString(struct.osVersion);
                oprot.writeFieldEnd();
            }
            if (struct.isSetClientVersion()) {
                oprot.writeFieldBegin(CLIENT_VERSION_FIELD_DESC);
                oprot.writeString(struct.clientVersion);
                oprot.writeFieldEnd();
            }
            // The stop marker ends the reader's loop; without it a reader would run on into
            // whatever bytes follow.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }
}

/*
 * Holds extra data for one user (a numeric uid, a birthday stored as a long and a nested TRegion)
 * and moves it to and from Thrift protocols. Reads and writes go through a static map from scheme
 * class to factory, whose one entry is the standard scheme, which walks fields by numeric id.
 * Presence of the two longs is kept in a shared bit field, while the region counts as present
 * whenever it is non-null. Java serialization reuses the same scheme over a compact protocol, so
 * both paths share one wire layout.
 */
package com.belnevia.scc.api.internal.identity;

import com.belnevia.scc.api.internal.standard.TRegion;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.EnumSet;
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
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.transport.TIOStreamTransport;

public class TUserExtra implements Serializable, Cloneable, TBase<TUserExtra, TUserExtra._Fields> {
	/**
	 * Presence flags for the primitive fields, which cannot be null: bit 0 is uid and bit 1 is
	 * birthday, so setting both gives 3.
	 */
	private byte __isset_bitfield = 0;

	private static final TStruct STRUCT_DESC = new TStruct("TUserExtra");
	/**
	 * Headers written before each value; their ids and types must match _Fields and the cases in
	 * the scheme's read switch.
	 */
	private static final TField UID_FIELD_DESC = new TField("uid",
			TType.I64, (short) 1);
	private static final TField BIRTHDAY_FIELD_DESC = new TField(
			"birthday", TType.I64, (short) 2);
	private static final TField BIRTH_REGION_FIELD_DESC = new TField(
			"birthRegion", TType.STRUCT, (short) 3);

	private long uid;
	private long birthday;
	private TRegion birthRegion;

	public static enum _Fields implements TFieldIdEnum {
		UID((short) 1, "uid"), BIRTHDAY((short) 2, "birthday"), BIRTH_REGION(
				(short) 3, "birthRegion");

		/**
		 * Filled by the static block below from every constant's field name, so
		 * findByName("birthday") returns BIRTHDAY and unknown names give null.
		 */
		private static final Map<String, _Fields> byName = new HashMap();
		private final short _thriftId;
		private final String _fieldName;

		public static _Fields findByThriftId(int fieldId) {
			switch (fieldId) {
			case 1:
				return UID;
			case 2:
				return BIRTHDAY;
			case 3:
				return BIRTH_REGION;
			}
			return null;
		}

		public static _Fields findByThriftIdOrThrow(int fieldId) {
			_Fields fields = findByThriftId(fieldId);
			if (fields == null)
				throw new IllegalArgumentException(
						"Field " + fieldId + " doesn't exist!");
			return fields;
		}

		public static _Fields findByName(String name) {
			return byName.get(name);
		}

		private _Fields(short thriftId, String fieldName) {
			this._thriftId = thriftId;
			this._fieldName = fieldName;
		}

		public short getThriftFieldId() {
			return this._thriftId;
		}

		public String getFieldName() {
			return this._fieldName;
		}

		static {
			for (_Fields field : EnumSet.allOf(_Fields.class))
				byName.put(field.getFieldName(), field);
		}
	}

	public TUserExtra() {
	}

	public TUserExtra(TUserExtra other) {
		// Copying the bit field carries over which primitives were set, so a copy of an object
		// with only uid set also reports birthday as unset.
		this.__isset_bitfield = other.__isset_bitfield;
		this.uid = other.uid;
		this.birthday = other.birthday;
		// The region is rebuilt through TRegion's own copy constructor instead of sharing the
		// reference.
		if (other.isSetBirthRegion())
			this.birthRegion = new TRegion(other.birthRegion);
	}

	/**
	 * Keyed by the scheme class a protocol reports; it must be declared before the static block
	 * that fills it.
	 */
	private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap();
	public boolean isSetUid() {
		return EncodingUtils.testBit(this.__isset_bitfield, 0);
	}

	public void setUidIsSet(boolean value) {
		this.__isset_bitfield = EncodingUtils.setBit(
				this.__isset_bitfield, 0, value);
	}

	public boolean isSetBirthday() {
		return EncodingUtils.testBit(this.__isset_bitfield, 1);
	}

	public void setBirthdayIsSet(boolean value) {
		this.__isset_bitfield = EncodingUtils.setBit(
				this.__isset_bitfield, 1, value);
	}

	public boolean isSetBirthRegion() {
		return this.birthRegion != null;
	}

	public void setBirthRegionIsSet(boolean value) {
		// Passing true does nothing; the region becomes set only when it is given a non-null
		// value.
		if (!value)
			this.birthRegion = null;
	}
	static {
		schemes.put(StandardScheme.class,
				new TUserExtraStandardSchemeFactory());
	}

	public _Fields fieldForId(int fieldId) {
		return _Fields.findByThriftId(fieldId);
	}

	public boolean isSet(_Fields field) {
		// A null field makes this enum switch throw NullPointerException; the trailing exception
		// is reached only by a constant that has no case.
		switch (field) {
			case UID:
				return isSetUid();
			case BIRTHDAY:
				return isSetBirthday();
			case BIRTH_REGION:
				return isSetBirthRegion();
		}
		throw new IllegalStateException();
	}

	public Object getFieldValue(_Fields field) {
		switch (field) {
			case UID:
				// Primitives are boxed and returned even when unset, so an unset uid reads as 0.
				return this.uid;
			case BIRTHDAY:
				return this.birthday;
			case BIRTH_REGION:
				return this.birthRegion;
		}
		throw new IllegalStateException();
	}

	/**
	 * A null value unsets the field.
	 */
	public void setFieldValue(_Fields field, Object value) {
		switch (field) {
			case UID:
				if (value != null) {
					this.uid = (Long) value;
				}
				// A null value clears the flag but keeps the old number: after setting 5L and then
				// null, isSetUid is false and write omits uid, yet getFieldValue still returns 5.
				setUidIsSet(value != null);
				break;
			case BIRTHDAY:
				if (value != null) {
					this.birthday = (Long) value;
				}
				setBirthdayIsSet(value != null);
				break;
			case BIRTH_REGION:
				this.birthRegion = (TRegion) value;
				break;
		}
	}

	public TUserExtra deepCopy() {
		return new TUserExtra(this);
	}

	public void clear() {
		this.__isset_bitfield = 0;
		this.uid = 0;
		this.birthday = 0;
		this.birthRegion = null;
	}

	public int compareTo(TUserExtra other) {
		return 0;
	}

	public void read(TProtocol iprot) throws TException {
		// Dispatches to the scheme registered for the protocol's scheme class, which is
		// StandardScheme here.
		schemes.get(iprot.getScheme()).getScheme()
				.read(iprot, this);
	}

	public void write(TProtocol oprot) throws TException {
		schemes.get(oprot.getScheme()).getScheme()
				.write(oprot, this);
	}

	public void validate() throws TException {
		if (this.birthRegion != null)
			this.birthRegion.validate();
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		try {
			// Java serialization writes the Thrift compact encoding into the object stream, and a
			// Thrift error surfaces as an IOException that carries only its message.
			write(new TCompactProtocol(
					new TIOStreamTransport(out)));
		} catch (TException te) {
			throw new IOException(te.getMessage());
		}
	}

	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		try {
			// Flags are cleared first so that presence reflects only what the stream contains.
			this.__isset_bitfield = 0;
			read(new TCompactProtocol(
					new TIOStreamTransport(in)));
		} catch (TException te) {
			throw new IOException(te.getMessage());
		}
	}

	private static class TUserExtraStandardScheme extends
			StandardScheme<TUserExtra> {
		public void read(TProtocol iprot, TUserExtra struct)
				throws TException {
			iprot.readStructBegin();
			while (true) {
				TField schemeField = iprot.readFieldBegin();
				// a STOP field ends the struct
				if (schemeField.type == TType.STOP) {
					break;
				}
				// A known id with an unexpected wire type, or any unknown id, is skipped, so input
				// with extra or retyped fields still parses.
				switch (schemeField.id) {
				case 1:
					if (schemeField.type != TType.I64) {
						TProtocolUtil.skip(iprot, schemeField.type);
					} else {
						struct.uid = iprot.readI64();
						// Each value read sets its flag; fields absent from the input keep
						// whatever value and flag the target already had.
						struct.setUidIsSet(true);
					}
					break;
				case 2:
					if (schemeField.type != TType.I64) {
						TProtocolUtil.skip(iprot, schemeField.type);
					} else {
						struct.birthday = iprot.readI64();
						struct.setBirthdayIsSet(true);
					}
					break;
				case 3:
					if (schemeField.type != TType.STRUCT) {
						TProtocolUtil.skip(iprot, schemeField.type);
					} else {
						struct.birthRegion = new TRegion();
						struct.birthRegion.read(iprot);
						struct.setBirthRegionIsSet(true);
					}
					break;
				default:
					TProtocolUtil.skip(iprot, schemeField.type);
				}

				iprot.readFieldEnd();
			}
			iprot.readStructEnd();

			struct.validate();
		}

		public void write(TProtocol oprot, TUserExtra struct)
				throws TException {
			// Validation runs before any header is written, so a failing region emits nothing.
			struct.validate();

			oprot.writeStructBegin(TUserExtra.STRUCT_DESC);
			if (struct.isSetUid()) {
				oprot.writeFieldBegin(TUserExtra.UID_FIELD_DESC);
				oprot.writeI64(struct.uid);
				oprot.writeFieldEnd();
			}
			if (struct.isSetBirthday()) {
				oprot.writeFieldBegin(TUserExtra.BIRTHDAY_FIELD_DESC);
				oprot.writeI64(struct.birthday);
				oprot.writeFieldEnd();
			}
			if ((struct.birthRegion != null) && (struct.isSetBirthRegion())) {
				oprot.writeFieldBegin(TUserExtra.BIRTH_REGION_FIELD_DESC);
				struct.birthRegion.write(oprot);
				oprot.writeFieldEnd();
			}
			oprot.writeFieldStop();
			oprot.writeStructEnd();
		}
	}

	private static class TUserExtraStandardSchemeFactory implements
			SchemeFactory {
		public TUserExtra.TUserExtraStandardScheme getScheme() {
			return new TUserExtra.TUserExtraStandardScheme();
		}
	}
}

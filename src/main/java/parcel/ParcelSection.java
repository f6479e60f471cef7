/*
 * Reads and writes a span of a Parcel as fields, each framed as a total-length int, a field-id int
 * and the payload. Writers call startField, which fills in the previous field's length once the
 * next begins; readers call seekField, which hops from header to header. createChild opens a
 * nested section over the same Parcel sharing the three maps.
 */
package parcel;

import android.os.Parcel;
import app.collections.ArrayMap;
import android.util.SparseIntArray;

public final class ParcelSection extends SaveStore
{
  public final Parcel parcel;
  public final int startPosition;
  public final int endPosition;
  public int position;
  public final String prefix;
  public final SparseIntArray fieldOffsets = new SparseIntArray();
  public int currentField = -1;
  public int nextFieldId = -1;

  public ParcelSection(Parcel parcel)
  {
    this(parcel, parcel.dataPosition(), parcel.dataSize(),
        "", new ArrayMap(),
        new ArrayMap(), new ArrayMap());
  }

  public ParcelSection(Parcel parcel,
                       int startPosition, int endPosition, String prefix,
                       ArrayMap classMap, ArrayMap keyMap,
                       ArrayMap valueMap)
  {
    super(classMap, keyMap, valueMap);
    this.parcel = parcel;
    this.startPosition = startPosition;
    this.endPosition = endPosition;
    this.position = startPosition;
    this.prefix = prefix;
  }

  /**
   * The child starts at the current data position and ends at the start of the next unread field,
   * or at the parent's end if no field has been read yet.
   */
  @Override public final ParcelSection createChild()
  {
    int offset = parcel.dataPosition();
    int end = position;
    if (end == startPosition)
    {
      end = endPosition;
    }
    return new ParcelSection(parcel, offset, end,
        prefix + "  ",
        classMap, keyMap,
        valueMap);
  }

  // Walks forward field by field until fieldId is found or passed.
  @Override public final boolean seekField(int fieldId)
  {
    while (position < endPosition)
    {
      // Ids are compared as decimal text, so having read id 9 while seeking 10 returns false
      // because "9" sorts after "10".
      if (nextFieldId == fieldId)
        return true;
      else if (String.valueOf(nextFieldId).compareTo(String.valueOf(fieldId)) > 0)
        return false;
      parcel.setDataPosition(position);
      int totalLength = parcel.readInt();
      nextFieldId = parcel.readInt();
      // totalLength includes the header, so position lands on the next field's header while the
      // data position stays just after this field's header.
      position += totalLength;
    }
    return nextFieldId == fieldId;
  }

  @Override public final void startField(int fieldId)
  {
    if (currentField >= 0)
    {
      // The length slot recorded for the previous field receives the byte count from that slot to
      // here, then writing resumes where it was.
      int lengthOffset = fieldOffsets.get(currentField);
      int finishOffset = parcel.dataPosition();
      parcel.setDataPosition(lengthOffset);
      parcel.writeInt(finishOffset - lengthOffset);
      parcel.setDataPosition(finishOffset);
    }
    currentField = fieldId;
    fieldOffsets.put(fieldId, parcel.dataPosition());
    parcel.writeInt(0);  //total length
    parcel.writeInt(fieldId);
  }
  
}

package oracle.ucm.idcws.generic.obj;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields and result sets of one part of a service, such as its User.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Container", propOrder = { "field", "resultSet" })
public class Container
{

  @XmlElement(name = "Field")
  protected List<Field> field;

  @XmlElement(name = "ResultSet")
  protected List<ResultSet> resultSet;

  // Never returns null. Fields are added through this live list.
  public List<Field> getField()
  {
    if (this.field == null)
      this.field = new ArrayList();
    return this.field;
  }

  // Never returns null. Result sets are added through this live list.
  public List<ResultSet> getResultSet()
  {
    if (this.resultSet == null)
      this.resultSet = new ArrayList();
    return this.resultSet;
  }

  public static Object idcVersionInfo(Object context)
  {
    return "releaseInfo=dev,releaseRevision=$Rev: 114142 $";
  }

}

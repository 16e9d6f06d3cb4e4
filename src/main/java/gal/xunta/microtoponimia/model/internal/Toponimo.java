/*
 * Gson-mapped location record holding provincia, concello and parroquia as Integer values plus
 * latitud and longitud as Double. Boxed types let any field be null when it is absent from the
 * JSON.
 */
package gal.xunta.microtoponimia.model.internal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Toponimo {

  @Expose
  @SerializedName("provincia")
  private Integer provincia;
  @Expose
  @SerializedName("concello")
  private Integer concello;
  @Expose
  @SerializedName("parroquia")
  private Integer parroquia;
  @Expose
  @SerializedName("latitud")
  private Double latitud;
  @Expose
  @SerializedName("longitud")
  private Double longitud;

  /**
   * A no-argument constructor lets Gson create instances directly before it fills the fields.
   */
  public Toponimo() {
  }

  /**
   * The fourth argument becomes latitud and the fifth becomes longitud, so swapping them silently
   * stores the coordinates transposed.
   */
  public Toponimo(Integer provincia, Integer concello, Integer parroquia, Double lat, Double lon) {
    this.provincia = provincia;
    this.concello = concello;
    this.parroquia = parroquia;
    this.latitud = lat;
    this.longitud = lon;
  }

  public Integer getConcello() {
    return concello;
  }

  public void setConcello(Integer concello) {
    this.concello = concello;
  }

  public Double getLatitud() {
    return latitud;
  }

  public void setLatitud(Double latitud) {
    this.latitud = latitud;
  }

  public Double getLongitud() {
    return longitud;
  }

  public void setLongitud(Double longitud) {
    this.longitud = longitud;
  }

  public Integer getParroquia() {
    return parroquia;
  }

  public void setParroquia(Integer parroquia) {
    this.parroquia = parroquia;
  }

  public Integer getProvincia() {
    return provincia;
  }

  public void setProvincia(Integer provincia) {
    this.provincia = provincia;
  }

}

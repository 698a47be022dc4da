package br.com.velratia.usertools.model;

import java.io.Serializable;
import java.util.List;

/**
 * A survey with its answers. Gson fills the fields by name from the server's JSON.
 */
public class Survey implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String title;
	private List<SurveyAnswer> answers;

	public Long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public List<SurveyAnswer> getAnswers() {
		return answers;
	}
}

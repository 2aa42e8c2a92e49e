package ru.pelraro.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The mail search screen, opened with "extra_search_query" and "extra_search_type".
 */
public class SearchActivity extends AppCompatActivity {
}
